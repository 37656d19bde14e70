/*
 * Starts a match: opens the game scene, builds the human player from the region and team picked on
 * the choice screen and a computer opponent with a random region and team, then centres a hidden
 * ball, adds one intro car and switches to scene 12. Each player gets a flag image, a position
 * beside road piece 1 and a hit box sized from its sprite.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class PlayerSetupTask implements Task {
   private final TeamChoiceScreen screen;

   PlayerSetupTask(TeamChoiceScreen screen) {
      this.screen = screen;
   }

   public final void execute() {
      SceneManager.getInstance().openScene(5);
      // The cast needs openScene(5) to have made a TrafficGame current, or it throws
      // ClassCastException.
      TrafficGame game = (TrafficGame)SceneManager.getInstance().current;
      int region = this.screen.selectedRegion;
      int teamIndex = this.screen.selectedTeamIndex;
      game.playerLeft = new PlayerSprite();
      PlayerSprite player = game.playerLeft;
      // Indices 0 to 3 pick a flag folder; any other value falls back to the folder for 0.
      if(region == 0) {
         player.regionName = "ChauAu";
      } else if(region == 1) {
         player.regionName = "ChauA";
      } else if(region == 2) {
         player.regionName = "ChauMy";
      } else if(region == 3) {
         player.regionName = "ChauPhi";
      } else {
         player.regionName = "ChauAu";
      }

      // A failed load is only printed; flagImage stays unset and setup goes on.
      try {
         player.flagImage = Image.createImage(new StringBuffer()
                 .append("/Players/flag/")
                 .append(player.regionName)
                 .append("/")
                 .append(teamIndex).append(".png")
                 .toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      game.playerLeft.setPosition((double)(game.road.pieces[1].getWidth() - 10), (double)(InputHandler.screenHeight / 2));
      PlayerSprite left = game.playerLeft;
      left.setHitSize(left.width / 4, left.height * 2 / 3);
      left.setHitOrigin(left.x + left.width / 2 - left.hitWidth, left.y - left.height / 3);
      game.playerRight = new ComputerPlayer();
      // Subtracting 1 moves the random value onto the 0-based region indices below.
      int computerRegion = Util.randomInt(1, 4) - 1;
      // number of flags available for each region
      int teamCount = 1;
      if(computerRegion == 0) {
         teamCount = 13;
      } else if(computerRegion == 1) {
         teamCount = 5;
      } else if(computerRegion == 2) {
         teamCount = 10;
      } else if(computerRegion == 3) {
         teamCount = 5;
      }

      // Example: region 2 gives teamCount 10, so the team index comes from randomInt(1, 10) - 1;
      // teamCount stays 1 only for a region outside 0 to 3.
      int computerTeam = Util.randomInt(1, teamCount) - 1;
      ComputerPlayer computer = game.playerRight;
      if(computerRegion == 0) {
         computer.regionName = "ChauAu";
      } else if(computerRegion == 1) {
         computer.regionName = "ChauA";
      } else if(computerRegion == 2) {
         computer.regionName = "ChauMy";
      } else if(computerRegion == 3) {
         computer.regionName = "ChauPhi";
      } else {
         computer.regionName = "ChauAu";
      }

      try {
         computer.flagImage = Image.createImage(new StringBuffer()
                 .append("/Players/flag/")
                 .append(computer.regionName)
                 .append("/")
                 .append(computerTeam).append(".png")
                 .toString());
      } catch (Exception e) {
         e.printStackTrace();
      }

      game.playerRight.setPosition((double)(InputHandler.screenWidth - game.road.pieces[1].getWidth() + 10), (double)(InputHandler.screenHeight / 2));
      ComputerPlayer right = game.playerRight;
      right.setHitSize(right.width / 4, right.height * 2 / 3);
      // Box is a quarter of the width by two thirds of the height, raised a third of the height;
      // for the 46 by 45 computer sprite that is 11 by 30 with origin x - 23, y - 15.
      right.setHitOrigin(right.x - right.width / 2, right.y - right.height / 3);
      // The ball stays hidden after this; Vehicle.advanceFrame shows it on frame 6 of the police
      // car's catch animation.
      game.ball = new MovingBall(InputHandler.screenWidth / 2, InputHandler.screenHeight / 2, 10, 10);
      game.ball.setHitOrigin(game.ball.x - game.ball.hitWidth / 2, game.ball.y - game.ball.hitHeight / 2);
      if(Util.randomInt(1, 2) == 1) {
         game.ball.startMoving(2);
      } else {
         game.ball.startMoving(4);
      }

      game.ball.visible = false;
      ComputerPlayer opponent;
      if(!(opponent = game.playerRight).aiEnabled) {
         opponent.aiEnabled = true;
      }

      game.introCarDriving = true;
      Vehicle car;
      (car = new Vehicle(0.0D, 0.0D, 0, 0)).setCarType(1);
      // setCarType(1) has to run first because spawnInLane reads the type; lane 1 starts the car
      // above the screen heading down, and the hit origin is recomputed once x moves to the
      // centre.
      car.spawnInLane(1);
      car.x = InputHandler.screenWidth / 2;
      car.moveStep = 4;
      car.setHitOrigin(car.x - car.hitWidth / 2, car.y - car.hitHeight / 2);
      game.cars.addElement(car);
      SceneManager.getInstance().switchScene(12, true);
      if(InputHandler.musicEnabled) {
         SoundBank.matchMusic.play();
      }
   }
}
