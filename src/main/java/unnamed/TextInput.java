/*
 * Implements a single-line text field typed into with phone-keypad multi-tap, plain digits or
 * direct characters, with optional password masking, a movable cursor and horizontal scrolling.
 * onKey takes abstract key codes (0 to 9 digit keys, 10 mode cycle, 14 and 15 cursor left and
 * right, 16 or 20 delete, 12 and 13 leave focus) and also consumes the character pending in
 * KeyMapper.lastChar. Each edit changes text and cursor, then updateMask rebuilds the masked copy
 * and updateScroll refits scrollX, which paint uses to offset the drawn text. tick advances the
 * timers that end the password reveal and a multi-tap sequence and make the cursor blink; the
 * static current points at the field focused last.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextInput {
    public static TextInput current = null;
    /**
     * Letters for each digit key, indexed by key number and switched between lowerKeys and
     * upperKeys; it is null for fields created as numeric.
     */
    private String[] keyMap = null;
    private String[] lowerKeys = {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"}, upperKeys = {" 0", ".,?!\"1-()@/:*+<=>;_$%&", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
    private String[] modeLabels = {"abc", "ABC", "123"};
    /**
     * mode indexes modeLabels (0 lower case, 1 upper case, 2 digits); savedType keeps the letter
     * input type to restore when leaving digit mode.
     */
    private int mode = 0, savedType = 0;
    private String text = "";
    private boolean password = false;
    private String displayText = "";
    private String maskedText = "";
    private int cursor = 0;
    private int ticks = 0;
    private int maxLength = 255;
    private int scrollX = 0;
    /**
     * Previous key or character, used to detect repeated taps; the negative values assigned to it
     * match no key, so they start a fresh sequence.
     */
    private int lastKey = -1983;
    /**
     * Ticks left, set to 14 on input, during which the last typed password character is shown and
     * a multi-tap sequence can continue.
     */
    private int revealTimer = 0;
    private int tapIndex = 0;
    /**
     * Ticks for which the cursor is drawn without blinking after it moves.
     */
    private int cursorHold = 10;
    /**
     * 0 for multi-tap letters, 1 for digits only.
     */
    private int inputType = 0;
    public boolean numericOnly = false;
    public int height = 0, width = 0;
    public int x = 0, y = 0;
    private int textColor = 0;
    public boolean focused = false;
    public boolean charInput = false;

    public final void setBounds(int x, int y, int width, int unused1, int unused2) {
        this.x = x;
        this.y = y;
        this.width = width;
        // Height is fixed at 25 whatever the arguments.
        this.height = 25;
        this.textColor = 1713528;
    }

    public final void focus() {
        this.focused = true;
        current = this;
        if(SoftKeyBar.instance != null) {
            SoftKeyBar.instance.showInputMode(this.mode);
        }
    }

    // type 1 accepts digits only; type 2 is a masked password entered like letters
    public TextInput(String text, int maxLength, int type) {
        if(type != 1) {
            this.keyMap = this.lowerKeys;
        } else {
            this.mode = 2;
        }

        this.numericOnly = this.mode == 2;
        this.text = text;
        this.maxLength = maxLength;
        this.savedType = type;
        this.inputType = type;
        if(type == 2) {
            this.savedType = 0;
            this.inputType = 0;
            this.password = true;
            this.updateMask();
            this.displayText = this.maskedText;
        }

        // The cursor starts after the initial text, which must not be null.
        this.cursor = text.length();
    }

    // keeps the cursor inside the visible part of the field
    public final void updateScroll() {
        if(this.password) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }

        // Room for text is the width less 7 pixels of left padding, the mode label and 7 more
        // pixels.
        int available = this.width - 7 - Util.mediumFont.measureWidth(this.modeLabels[this.mode]) - 7;
        int textWidth = Util.mediumFont.measureWidth(this.displayText);
        int cursorWidth = Util.mediumFont.measureWidth(this.displayText.substring(0, this.cursor));
        // Example with 100 pixels available: text 150 wide with the cursor at its end gives
        // scrollX -50; deleting down to 120 moves it to -20 so the text end meets the right edge
        // instead of leaving a gap.
        if(this.scrollX < 0 && textWidth + this.scrollX < available) {
            this.scrollX = available - textWidth;
        }

        if(this.scrollX + cursorWidth <= 0) {
            this.scrollX = -cursorWidth;
        } else if(this.scrollX + cursorWidth >= available) {
            this.scrollX = available - cursorWidth;
        }

        // scrollX stays at or below zero, so short text is never pushed right of the padding.
        if(this.scrollX > 0) {
            this.scrollX = 0;
        }

    }

    private void insertChar(int ch) {
        try {
            if(this.text.length() < this.maxLength) {
                String newText = this.text.substring(0, this.cursor) + (char)ch;
                if(this.cursor < this.text.length()) {
                    newText = newText + this.text.substring(this.cursor, this.text.length());
                }

                this.text = newText;
                ++this.cursor;
                // The mask is rebuilt before scrolling because updateScroll measures the masked
                // text in password fields.
                this.updateMask();
                this.updateScroll();
            }

        } catch (Exception e) {
        }
    }

    public final void setInputMode(int newMode) {
        if(newMode == 0) {
            this.inputType = this.savedType;
            this.keyMap = this.lowerKeys;
        } else if(newMode == 1) {
            this.inputType = this.savedType;
            this.keyMap = this.upperKeys;
        } else if(newMode == 2 && (this.inputType == 0 || this.password)) {
            this.savedType = this.inputType;
            this.inputType = 1;
        }

        this.mode = newMode;
    }

    public final void clickAt(int px, int py) {
        if(this.displayText != null) {
            if(px >= this.x && px <= this.x + this.width && py >= this.y && py <= this.y + this.height) {
                // Tap position within the text, in text pixels after removing the padding and
                // scroll.
                int offset = px - this.x - 7 - this.scrollX;
                int index;
                // fitLength counts the character under the tap, so the cursor lands after it: with
                // 6-pixel characters an offset of 14 gives 3, and an offset of zero or less gives
                // 0.
                if((index = Util.mediumFont.fitLength(this.displayText, offset)) < 0) {
                    this.cursor = 0;
                } else if(index >= this.displayText.length()) {
                    this.cursor = this.displayText.length();
                } else {
                    this.cursor = index;
                }

                this.updateScroll();
            }
        }
    }

    public final boolean onKey(int key) {
        if(key == 10) {
            // Numeric-only fields consume the mode key without changing mode.
            if(this.numericOnly) {
                return true;
            }

            // Cycles 0, 1, 2 and back to 0.
            this.mode++;
            if(this.mode >= this.modeLabels.length) {
                this.mode = 0;
            }

            int newMode = this.mode;
            this.setInputMode(newMode);
            SoftKeyBar.instance.showInputMode(newMode);
            KeyMapper.lastChar = 0;
            return true;
        }

        if(key == 11) {
            KeyMapper.lastChar = 0;
            return true;
        }

        // a key event carrying a character switches to direct character input
        if(key == -1 && KeyMapper.lastChar != 0) {
            this.charInput = true;
        }

        String typed;
        if(this.charInput) {
            if(KeyMapper.lastChar == '-') {
                // a second '-' in quick succession turns into '_'
                if(KeyMapper.lastChar == this.lastKey && this.revealTimer < 14) {
                    // The '-' just typed left of the cursor is replaced in place, so length and
                    // cursor stay the same; the sentinel then makes a third '-' insert a new
                    // hyphen.
                    this.text = this.text.substring(0, this.cursor - 1) + '_' + this.text.substring(this.cursor);
                    this.displayText = this.text;
                    this.updateMask();
                    this.updateScroll();
                    this.lastKey = -1984;
                    return true;
                }

                this.lastKey = 45;
            }

            // Control characters below space are not inserted here and fall through to key
            // handling.
            if(KeyMapper.lastChar >= ' ') {
                if(this.password) {
                    this.revealTimer = 14;
                }

                // Digit input inserts only '0' to '9' and returns true for any other character
                // without inserting it.
                if(this.inputType == 1 && this.inputType == 1) {
                    if(KeyMapper.lastChar >= '0' && KeyMapper.lastChar <= '9') {
                        this.insertChar(KeyMapper.lastChar);
                        KeyMapper.lastChar = 0;
                    }

                    return true;
                }

                if(this.mode == 0) {
                    typed = "" + KeyMapper.lastChar;
                    KeyMapper.lastChar = typed.toLowerCase().charAt(0);
                } else if(this.mode == 1) {
                    typed = "" + KeyMapper.lastChar;
                    KeyMapper.lastChar = typed.toUpperCase().charAt(0);
                }

                this.insertChar(KeyMapper.lastChar);
                KeyMapper.lastChar = 0;
                return true;
            }
        }

        // Keypad keys below are handled only while focused; an unfocused field returns false.
        if(!this.focused) {
            return false;
        }

        if(key >= 0 && key <= 9) {
            if(this.inputType == 0) {
                // multi-tap: repeated presses of the same key cycle through its letters
                if(this.cursor == 0 && this.text.length() == this.maxLength) {
                    this.lastKey = -43;
                } else if(key == this.lastKey) {
                    // Example on key 2 ("abc2"): presses give a, then b, c, 2 and back to a, each
                    // replacing the character left of the cursor.
                    this.tapIndex = (this.tapIndex + 1) % this.keyMap[key].length();
                    typed = this.text.substring(0, this.cursor - 1) + this.keyMap[key].charAt(this.tapIndex);
                    if(this.cursor < this.text.length()) {
                        typed = typed + this.text.substring(this.cursor, this.text.length());
                    }

                    this.text = typed;
                    this.revealTimer = 14;
                    this.updateMask();
                } else if(this.text.length() <= this.maxLength) {
                    this.tapIndex = 0;
                    boolean inserted = this.text.length() < this.maxLength;
                    // When the field is already full, the new letter overwrites the character left
                    // of the cursor instead of being inserted.
                    typed = this.text.substring(0, this.cursor - (this.text.length() == this.maxLength?1:0)) + this.keyMap[key].charAt(this.tapIndex);
                    if(this.cursor < this.text.length()) {
                        typed = typed + this.text.substring(this.cursor, this.text.length());
                    }

                    this.text = typed;
                    this.revealTimer = 14;
                    if(inserted || this.text.length() == this.maxLength && this.cursor == this.text.length() - 1) {
                        ++this.cursor;
                    }

                    this.updateMask();
                    this.updateScroll();
                }

                this.lastKey = key;
            } else if(this.inputType == 1) {
                // Same insert-or-overwrite rule as letters, but the key number itself is the digit
                // and there are no repeat taps.
                if(this.text.length() <= this.maxLength && (this.cursor > 0 || this.text.length() < this.maxLength)) {
                    boolean inserted = this.text.length() < this.maxLength;
                    typed = this.text.substring(0, this.cursor - (this.text.length() == this.maxLength?1:0)) + String.valueOf(key);
                    if(this.cursor < this.text.length()) {
                        typed = typed + this.text.substring(this.cursor, this.text.length());
                    }

                    this.text = typed;
                    this.revealTimer = 14;
                    if(inserted || this.text.length() == this.maxLength && this.cursor == this.text.length() - 1) {
                        ++this.cursor;
                    }

                    this.updateMask();
                    this.updateScroll();
                }
            }

            return true;
        }

        // Keys 18 and 19 are reported as unhandled.
        if(key == 18 || key == 19) {
            return false;
        }

        if(key == 12 || key == 13) {
            // Keys 12 and 13 drop focus but still report unhandled.
            this.focused = false;
            return false;
        }

        // Any remaining key ends a multi-tap sequence, so the next digit key starts a new
        // character.
        this.tapIndex = 0;
        this.lastKey = -43;
        if(key == 14) {
            if(this.cursor > 0) {
                --this.cursor;
                this.updateScroll();
                this.cursorHold = 10;
            }

            return true;
        }

        if(key == 15) {
            if(this.cursor < this.text.length()) {
                ++this.cursor;
                this.updateScroll();
                this.cursorHold = 10;
            }

            return true;
        }

        if(key == 16 || key == 20) {
            if(this.cursor > 0 && this.text.length() > 0) {
                // Removes the character left of the cursor from both the text and its mask,
                // keeping them the same length.
                this.text = this.text.substring(0, this.cursor - 1) + this.text.substring(this.cursor, this.text.length());
                if(this.password) {
                    this.maskedText = this.maskedText.substring(0, this.cursor - 1) + this.maskedText.substring(this.cursor, this.maskedText.length());
                }

                --this.cursor;
                this.updateScroll();
            }

            return true;
        }

        this.lastKey = key;
        return true;
    }

    public final void paint(Graphics graphics) {
        if(this.password) {
            this.displayText = this.maskedText;
        } else {
            this.displayText = this.text;
        }

        Util.mediumFont.drawText(graphics, this.modeLabels[this.mode], this.x + this.width - 5 - Util.mediumFont.measureWidth(this.modeLabels[this.mode]), this.y + (this.height - Util.mediumFont.glyphHeight) / 2, 0, 10066329);
        // Clips to the text area between the left padding and the mode label so scrolled text is
        // cut off on both sides.
        graphics.setClip(this.x + 7, this.y + 2, this.width - 15 - Util.mediumFont.measureWidth(this.modeLabels[this.mode]), this.height - 2);
        Util.mediumFont.drawText(graphics, this.displayText, this.x + 7 + this.scrollX, this.y + (this.height - Util.mediumFont.glyphHeight) / 2, 0, this.textColor);
        // The cursor is solid during a reveal or just after moving; otherwise it blinks, shown for
        // 5 ticks and hidden for 5.
        if(this.focused && (this.revealTimer > 0 || this.cursorHold > 0 || this.ticks / 5 % 2 == 0)) {
            graphics.setColor(255);
            // Drawn as a 6 by 2 pixel underline at the cursor's x position, just below the
            // vertically centred text.
            graphics.fillRect(7 + this.scrollX + this.x + Util.mediumFont.measureWidth(this.displayText.substring(0, this.cursor)), this.y + (this.height + Util.mediumFont.glyphHeight) / 2, 6, 2);
        }

        // The clip is reset to the full screen for whatever is drawn next.
        graphics.setClip(0, 0, InputHandler.screenWidth, InputHandler.screenHeight);
    }

    // password text is shown as '*', with the last typed character visible while the reveal timer runs
    private void updateMask() {
        if(this.password) {
            this.maskedText = "";

            for(int i = 0; i < this.text.length(); ++i) {
                this.maskedText = this.maskedText + "*";
            }

            // Example: text "abc" with the cursor at 3 and the timer running gives "**c".
            if(this.revealTimer > 0 && this.cursor > 0) {
                this.maskedText = this.maskedText.substring(0, this.cursor - 1) + this.text.charAt(this.cursor - 1) + this.maskedText.substring(this.cursor, this.maskedText.length());
            }
        }

    }

    public final void tick() {
        ++this.ticks;
        if(this.revealTimer > 0) {
            --this.revealTimer;
            // When the reveal ends the mask returns to all asterisks and repeated taps stop
            // counting as one character.
            if(this.revealTimer == 0) {
                this.tapIndex = 0;
                this.lastKey = -43;
                this.updateMask();
            }
        }

        if(this.cursorHold > 0) {
            --this.cursorHold;
        }
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
        if(this.password) {
            this.updateMask();
            this.displayText = this.maskedText;
        }

        // The cursor moves to the end of the new text.
        this.cursor = text.length();
    }
}
