package unnamed;

public final class KeyMapper {
    public static char lastChar;

    // ticks each mapped key has been held
    private static short[] keyHoldTicks = new short[21];

    /**
     * mapKeyCode
     * @param keyCode  device key code
     * @param keyEvent -2: pressed, -3: released
     * @return mapped key index, or -1
     */
    public static int mapKeyCode(int keyCode, short keyEvent) {
        int newKey = -1;
        lastChar = keyCode >= 32 ? (char)keyCode : '\u0000';

        // device specific key codes
        if (GameManager.platform == 5) {
            int mapped = keyCode;
            switch(keyCode) {
                case -23: mapped = Constants.clearKey; break;
                case -22: mapped = -7; break;
                case -21: mapped = -6; break;
                case -20: mapped = -5; break;
                case -6:  mapped = -2; break;
                case -5:  mapped = -4; break;
                case -2:  mapped = -3; break;
                default: break;
            }
            keyCode = mapped;

        } else if (GameManager.platform == 6) {
            int mapped = keyCode;
            switch(keyCode) {
                case -62: mapped = -4; break;
                case -61: mapped = -3; break;
                case -60: mapped = -2; break;
                case -59: mapped = -1; break;
                case -26: mapped = -5; break;
                case -4:  mapped = -7; break;
                case -1:  mapped = -6; break;
                default: break;
            }
            keyCode = mapped;

        } else if (GameManager.platform == 3) {
            if (keyCode == 113 || keyCode == 35 || keyCode == 81) { // q, #, Q
                keyCode = -6;

            } else if (keyCode == 112 || keyCode == 64 || keyCode == 80) { // p, @, P
                keyCode = -7;
            }
        }

        int original;
        int mapped;

        if (GameManager.instance.running) {
            original = keyCode;
            mapped = keyCode;

            // letter keys used as direction keys
            if (GameManager.altKeyMode) {
                int upper;
                if (lastChar >= 'a' && lastChar <= 'z') {
                    upper = lastChar - 32;
                } else {
                    upper = lastChar;
                }
                
                if (GameManager.platform == 4) {
                    switch(upper) {
                        case 'D': mapped = -5; break;
                        case 'E': mapped = -1; break;
                        case 'F': mapped = -4; break;
                        case 'S': mapped = -3; break;
                        case 'X': mapped = -2; break;
                        default: break;
                    }

                } else if (GameManager.platform == 1) {
                    switch(upper) {
                        case 'B': mapped = -2; break;
                        case 'F': mapped = -3; break;
                        case 'G': mapped = -5; break;
                        case 'H': mapped = -4; break;
                        case 'T': mapped = -1; break;
                        default: break;
                    }

                } else if (GameManager.platform == 7) {
                    switch(upper) {
                        case 'C': mapped = -2; break;
                        case 'D': mapped = -3; break;
                        case 'F': mapped = -5; break;
                        case 'G': mapped = -4; break;
                        case 'R': mapped = -1; break;
                        default: break;
                    }
                }
            }

            // number keys 2, 4, 5, 6, 8 act as direction keys
            switch(original) {
                case 50:  mapped = -1; break;
                case 52:  mapped = -3; break;
                case 53:  mapped = -5; break;
                case 54:  mapped = -4; break;
                case 56:  mapped = -2; break;
                default: break;
            }
            keyCode = mapped;
        }

        switch(keyCode) {
            case -11: newKey = 17; break;
            case Constants.clearKey:
            case 8:   newKey = 16; break;
            case -7:  newKey = 20; break;
            case -6:  newKey = 19; break;
            case -5:
            case 10:
            case 13:  newKey = 18; break;
            case -4:
            case 5:   newKey = 15; break;
            case -3:
            case 2:   newKey = 14; break;
            case -2:
            case 6:   newKey = 13; break;
            case -1:
            case 1:   newKey = 12; break;
            case 35: newKey = 10; break; // #
            case 42: newKey = 11; break; // *
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57: newKey = keyCode - 48; break; // 0~9
            default: break;
        }

        if (newKey != -1) {
            keyHoldTicks[newKey] = (short)(keyEvent == -2 ? 1 : 0);
        }

        return newKey;
    }

    /**
     * isHeld
     * mapped key index
     */
    public static boolean isHeld(short key) {
        return keyHoldTicks[key] > 0 ? true : false;
    }

    /**
     * getHoldTicks
     * mapped key index
     */
    public static int getHoldTicks(short key) {
        return keyHoldTicks[key];
    }

    /**
     * clearKeyStates
     */
    public static void clearKeyStates() {
        for (int i = 0; i < 21; ++i) {
            keyHoldTicks[i] = 0;
        }
    }

    /**
     * clearDownKey
     */
    public static void clearDownKey(short key) {
        keyHoldTicks[13] = 0;
    }

    /**
     * updateKeyStates
     */
    public static void updateKeyStates() {
        for (int i = 0; i < 21; ++i) {
            if (keyHoldTicks[i] > 0 && keyHoldTicks[i] < 32767) {
                ++keyHoldTicks[i];
            }
        }
    }

}
