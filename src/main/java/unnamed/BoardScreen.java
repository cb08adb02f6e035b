/*
 * Runs a two-player mark-placing game on an 18x18 grid drawn inside a fixed window that scrolls
 * over the table screen. Outside calls drive the round: startTurn clears the board and sets the
 * starting score, placeMark and resetTurn hand the turn on, and endGame settles the result that
 * queueMessage held back during play. handleInput moves the selection, scrolls by shifting the
 * board origin one cell pitch at a time, and sends a move on fire or tap; the mark only appears
 * once placeMark writes it. update counts the turn score down and flips the blink phase that paint
 * uses to highlight the last move.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.SkyGardenMidlet;

public final class BoardScreen extends TableScreen {
   /**
    * Board size in cells; layoutBoard allocates the board from these, and every cell index,
    * cursorIndex = row * columns + column, relies on them.
    */
   private int columns = 18;
   private int rows = 18;
   /**
    * Cell side in pixels; cells are spaced one pitch, cellSize + 1, apart, leaving a one-pixel
    * gap.
    */
   private int cellSize = 16;
   private int score;
   private BaseButton waitCommand;
   private BaseButton playCommand;
   /**
    * Cell states indexed [row][column]: 0 empty, 1 drawn as O, 2 drawn as X.
    */
   private int[][] board;
   /**
    * Pixel origin of cell (0,0); scrolling moves it one pitch at a time while viewX/viewY stay
    * fixed, so (viewX - boardX) / pitch is the number of columns scrolled off the left.
    */
   private int boardX = 0;
   private int boardY = 0;
   private int viewX = 0;
   private int viewY = 0;
   private int viewHeight = 320;
   private int viewWidth = 240;
   /**
    * Number of cells that fit in the view; layoutBoard recomputes these from the screen size.
    */
   private int visibleColumns = 13;
   private int visibleRows = 13;
   /**
    * Selection position relative to the first visible cell, kept in 0..visibleColumns-1 and
    * 0..visibleRows-1 by handleInput.
    */
   private int scrollColumn = 0;
   private int scrollRow = 0;
   /**
    * Highlighted cell as row * columns + column, e.g. row 2, column 3 gives 2 * 18 + 3 = 39.
    */
   private int cursorIndex = 0;
   private int selectedColumn = 0;
   private int selectedRow = 0;
   /**
    * Seat index of the player to move; it picks the seat for the turn icon and, with the local id,
    * the right soft command.
    */
   private int currentPlayerIndex = 0;
   /**
    * Two colours per mark, picked by blinkPhase (0 or 1) so the last placed mark flickers.
    */
   private int[] markColors = new int[]{16711680, 16773120};
   private int[] symbolColors = new int[]{65280, 393839};
   private int blinkPhase;
   /**
    * Cell of the most recent mark, drawn again last by paint in the blinking colour.
    */
   private int lastColumn = 0;
   private int lastRow = 0;
   private int winnerId;
   private int tickCount;
   /**
    * Result held by queueMessage during play: player id, points and text, used by endGame.
    */
   private int pendingX;
   private int pendingPoints;
   /**
    * Score each turn starts from; placeMark and resetTurn put score back to it.
    */
   private short initialScore;
   private String pendingText;
   private static BoardScreen instance;

   /**
    * Lazily creates the single instance, so every caller shares one board, selection and scroll
    * state.
    */
   public static BoardScreen getInstance() {
      if (instance == null) {
         instance = new BoardScreen(2);
      }

      return instance;
   }

   /**
    * Mark 2 gives player index 0 and mark 1 gives index 1. An occupied cell keeps its value, but
    * the turn state, selection and last-move highlight still move to it.
    */
   public final void placeMark(int row, int column, int mark) {
      this.currentPlayerIndex = 2 - mark;
      main.GameCanvas.closeDialog();
      if (this.board[row][column] == 0) {
         this.board[row][column] = mark;
         this.cursorIndex = row * this.columns + column;
      }

      this.score = this.initialScore;
      super.turnTicks = 0;
      if (super.players[this.currentPlayerIndex].id != SkyGardenMidlet.m_myPlayerInfo.id) {
         super.rightCommand = this.waitCommand;
      } else {
         super.rightCommand = this.playCommand;
      }

      this.lastColumn = column;
      this.lastRow = row;
      this.selectedColumn = column;
      this.selectedRow = row;
   }

   /**
    * Creates the wait and play commands, then sizes the view and allocates the board, which must
    * exist before paint or placeMark run.
    */
   private BoardScreen(int playerCount) {
      super(2);
      this.waitCommand = new BaseButton("Xin chờ", new WaitCommandAction(this));
      this.playCommand = new BaseButton("Đánh", new PlayCommandAction(this));
      this.layoutBoard();
   }

   public final void onGameData(byte type, byte subtype, Vector vector, int first, int second) {
      super.onGameData(type, subtype, vector, first, second);
   }

   /**
    * Starts a round: resets the table and board, places the info box relative to the screen centre
    * and puts the selection in the middle of the visible area (13 visible columns give column 6).
    */
   public final void startTurn(int playerId, short startScore) {
      main.GameCanvas.closeDialog();
      super.resetState();
      this.clearBoard();
      super.boxX = main.GameCanvas.centerX - 80;
      super.boxY = main.GameCanvas.centerY - 102;
      this.score = startScore;
      this.initialScore = startScore;
      super.rightCommand = null;
      this.cursorIndex = 0;
      this.selectedColumn = this.visibleColumns / 2;
      this.selectedRow = this.visibleRows / 2;

      int index;
      for(index = 0; index < super.players.length; ++index) {
         if (super.players[index] != null) {
            super.players[index].playing = true;
         }
      }

      if (playerId != SkyGardenMidlet.m_myPlayerInfo.id) {
         super.rightCommand = this.waitCommand;
      } else {
         super.rightCommand = this.playCommand;
      }

      // The turn seat is looked up from the same id that chose the command, so both refer to the
      // same player.
      this.currentPlayerIndex = super.indexOfPlayer(playerId);
   }

   /**
    * Derives the view from the screen size. For 240x320: visibleColumns = 240 / 16 - 2 = 13,
    * visibleRows = (320 - 80) / 16 - 2 = 13, viewWidth = 13 * 17 = 221, and viewX = (240 - 221) >>
    * 1 = 9, centring the view. boardX/boardY go back to the view corner, undoing any scroll.
    */
   public final void layoutBoard() {
      this.visibleColumns = main.GameCanvas.screenWidth / this.cellSize - 2;
      this.visibleRows = (main.GameCanvas.screenHeight - 80) / this.cellSize - 2;
      this.viewWidth = this.visibleColumns * (this.cellSize + 1);
      this.viewHeight = this.visibleRows * (this.cellSize + 1);
      this.viewX = main.GameCanvas.screenWidth - this.viewWidth >> 1;
      this.viewY = 70;
      this.boardX = this.viewX;
      this.boardY = this.viewY;
      // A new array replaces the old one, so calling this mid-round discards every mark.
      this.board = new int[this.rows][this.columns];

      for(int rowIndex = 0; rowIndex < this.rows; ++rowIndex) {
         for(int colIndex = 0; colIndex < this.columns; ++colIndex) {
            this.board[rowIndex][colIndex] = 0;
         }
      }

   }

   public final void clearBoard() {
      for(int rowIndex = 0; rowIndex < this.rows; ++rowIndex) {
         for(int colIndex = 0; colIndex < this.columns; ++colIndex) {
            this.board[rowIndex][colIndex] = 0;
         }
      }

   }

   /**
    * Only during play: the turn icon goes 50 pixels right of the current seat for the local player
    * and 40 pixels left of it for others, and the remaining score is drawn near the top centre.
    */
   public final void drawScore(Graphics graphics) {
      if (super.isPlaying()) {
         int scoreX = super.seats[this.currentPlayerIndex].x + 50;
         if (super.players[this.currentPlayerIndex].id != SkyGardenMidlet.m_myPlayerInfo.id) {
            scoreX = super.seats[this.currentPlayerIndex].x - 40;
         }

         ImageAssets.instance.paintTurnIcon(graphics, 8, scoreX, 26, 0);
         DrawUtil.drawNumber(graphics, main.GameCanvas.centerX - 10, 23, this.score + "");
      }

   }

   public final void paint(Graphics graphics) {
      // Undoes any translation and opens the clip to the full screen, since this method later
      // narrows the clip to the view.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.setClip(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight);
      super.paint(graphics);
      Graphics canvas = graphics;
      canvas.setColor(16711680);
      // This fill lies under the cells, so the one-pixel gaps between cells show its colour and it
      // frames the view.
      canvas.fillRect(this.viewX - 1, this.viewY - 1, this.viewWidth + 1, this.viewHeight + 2);
      // Every cell is drawn each frame; the clip hides those scrolled outside the view.
      canvas.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight);

      int rowIdx;
      for(rowIdx = 0; rowIdx < this.rows; ++rowIdx) {
         for(int colIdx = 0; colIdx < this.columns; ++colIdx) {
            if (this.cursorIndex == rowIdx * this.columns + colIdx) {
               canvas.setColor(13421772);
            } else {
               canvas.setColor(16485684);
            }

            canvas.fillRect(this.boardX + colIdx * (this.cellSize + 1), this.boardY + rowIdx * (this.cellSize + 1), this.cellSize, this.cellSize);
            if (this.board[rowIdx][colIdx] == 2) {
               TextMetrics.drawText(canvas, "X", this.boardX + colIdx * (this.cellSize + 1) + 5, this.boardY + rowIdx * (this.cellSize + 1) + 5, 16711680, 6);
            } else if (this.board[rowIdx][colIdx] == 1) {
               TextMetrics.drawText(canvas, "O", this.boardX + colIdx * (this.cellSize + 1) + 5, this.boardY + rowIdx * (this.cellSize + 1) + 5, 65280, 6);
            }
         }
      }

      // Overdraws the last mark in the colour for the current blinkPhase, which update flips every
      // 10 ticks.
      if (this.board[this.lastRow][this.lastColumn] == 2) {
         TextMetrics.drawText(canvas, "X", this.boardX + this.lastColumn * (this.cellSize + 1) + 5, this.boardY + this.lastRow * (this.cellSize + 1) + 5, this.markColors[this.blinkPhase], 6);
      } else if (this.board[this.lastRow][this.lastColumn] == 1) {
         TextMetrics.drawText(canvas, "O", this.boardX + this.lastColumn * (this.cellSize + 1) + 5, this.boardY + this.lastRow * (this.cellSize + 1) + 5, this.symbolColors[this.blinkPhase], 6);
      }

   }

   /**
    * Acts only during play; super.handleInput runs on every path, including the early returns
    * after a tap.
    */
   public final void handleInput() {
      if (super.isPlaying()) {
         // The cursor's place in the view follows the selection, which startTurn, placeMark and
         // taps move, and the board offset.
         this.scrollColumn = this.selectedColumn - (this.viewX - this.boardX) / (this.cellSize + 1);
         // Worked case: boardX = viewX - 34 means two columns are scrolled off, so selectedColumn
         // 5 sits at view column 3; rows work the same way.
         this.scrollRow = this.selectedRow - (this.viewY - this.boardY) / (this.cellSize + 1);
         // A tap on an empty cell sends the move at once. keys[5] is cleared so the same press is
         // not handled again as a fire key below. The hit rects are the visible cells of the view;
         // the board offset (viewX - boardX) / pitch gives the board cell under each.
         if (main.GameCanvas.pointerPressed) {
            for(int rowIdx = 0; rowIdx < this.visibleRows; ++rowIdx) {
               for(int colIdx = 0; colIdx < this.visibleColumns; ++colIdx) {
                  if (main.GameCanvas.isPointerIn(this.viewX + colIdx * (this.cellSize + 1), this.viewY + rowIdx * (this.cellSize + 1), this.cellSize, this.cellSize)) {
                     this.selectedColumn = (this.viewX - this.boardX) / (this.cellSize + 1) + colIdx;
                     this.selectedRow = (this.viewY - this.boardY) / (this.cellSize + 1) + rowIdx;
                     main.GameCanvas.keys[5] = false;
                     // An occupied cell only shows a message; the selection still moves there.
                     if (this.board[this.selectedRow][this.selectedColumn] != 0) {
                        main.GameCanvas.showMessage("Vui lòng chọn ô trống");
                        super.handleInput();
                        return;
                     }

                     main.GameCanvas.showWaiting("Xin chờ");
                     // The board is not changed here; the cell stays empty until placeMark writes
                     // the mark.
                     PacketSender.getInstance().sendMove(super.roomId, super.tableId, this.selectedRow, this.selectedColumn);
                     super.handleInput();
                     return;
                  }
               }
            }
         }

         // Left: when the view position would go below 0, the board shifts right one pitch only if
         // a column is still hidden on the left; at column 0 the selection just stops.
         if (main.GameCanvas.keys[4]) {
            main.GameCanvas.keys[4] = false;
            --this.selectedColumn;
            --this.scrollColumn;
            if (this.scrollColumn < 0) {
               if (this.boardX < this.viewX) {
                  this.boardX += this.cellSize + 1;
               }

               this.scrollColumn = 0;
            }

            if (this.selectedColumn < 0) {
               this.selectedColumn = 0;
            }
         } else if (main.GameCanvas.keys[6]) {
            main.GameCanvas.keys[6] = false;
            ++this.selectedColumn;
            ++this.scrollColumn;
            // Right: the board shifts left only while its right edge, boardX + 18 * 17, lies past
            // the view's right edge; with a 221-pixel view that allows (306 - 221) / 17 = 5
            // shifts, showing all 18 columns.
            if (this.scrollColumn >= this.visibleColumns) {
               if (this.boardX + this.columns * (this.cellSize + 1) > this.viewX + this.viewWidth) {
                  this.boardX -= this.cellSize + 1;
               }

               this.scrollColumn = this.visibleColumns - 1;
            }

            if (this.selectedColumn >= this.columns) {
               this.selectedColumn = this.columns - 1;
            }
         }

         // Up and down mirror left and right, and also refresh cursorIndex.
         if (main.GameCanvas.keys[2]) {
            main.GameCanvas.keys[2] = false;
            --this.selectedRow;
            --this.scrollRow;
            if (this.scrollRow < 0) {
               if (this.boardY < this.viewY) {
                  this.boardY += this.cellSize + 1;
               }

               this.scrollRow = 0;
            }

            if (this.selectedRow < 0) {
               this.selectedRow = 0;
            }

            this.cursorIndex = this.selectedRow * this.columns + this.selectedColumn;
         } else if (main.GameCanvas.keys[8]) {
            main.GameCanvas.keys[8] = false;
            ++this.selectedRow;
            ++this.scrollRow;
            System.out.println(" ------ view_offsety" + this.scrollRow + " view_row " + this.visibleRows + " curSelectedy " + this.selectedRow);
            if (this.scrollRow >= this.visibleRows) {
               if (this.boardY + this.rows * (this.cellSize + 1) > this.viewY + this.viewHeight) {
                  this.boardY -= this.cellSize + 1;
               }

               this.scrollRow = this.visibleRows - 1;
            }

            if (this.selectedRow >= this.rows) {
               this.selectedRow = this.rows - 1;
            }

            this.cursorIndex = this.selectedRow * this.columns + this.selectedColumn;
         } else if (main.GameCanvas.keys[5]) {
            main.GameCanvas.keys[5] = false;
            if (this.board[this.selectedRow][this.selectedColumn] != 0) {
               main.GameCanvas.showMessage("Vui lòng chọn ô trống");
            } else {
               main.GameCanvas.showWaiting("Xin chờ");
               PacketSender.getInstance().sendMove(super.roomId, super.tableId, this.selectedRow, this.selectedColumn);
               this.cursorIndex = this.selectedRow * this.columns + this.selectedColumn;
            }
         } else {
            // keys[9] empties the board locally and sends nothing.
            if (main.GameCanvas.keys[9]) {
               main.GameCanvas.keys[9] = false;
               this.clearBoard();
               System.out.println("RESET");
            }

            // Also reached after a left or right move, so cursorIndex follows horizontal steps
            // too.
            this.cursorIndex = this.selectedRow * this.columns + this.selectedColumn;
         }
      }

      super.handleInput();
   }

   /**
    * With showResult it applies the result queued during play: floating text and points over the
    * seat when the local player won, the points added to the local player's money and to the
    * table's copy, then a win or lose dialog. Without it, only the finished flag, winner and turn
    * command change.
    */
   public final void endGame(int winnerId, boolean showResult) {
      super.finished = true;
      this.winnerId = winnerId;
      this.tickCount = 0;
      if (showResult) {
         int seatIndex = super.indexOfPlayer(this.pendingX);
         PlayerInfo pendingPlayer = super.findPlayer(this.pendingX);
         if (this.pendingX == SkyGardenMidlet.m_myPlayerInfo.id && this.pendingX == this.winnerId) {
            FloatingText nameText = new FloatingText();
            nameText.show(this.pendingText, super.seats[seatIndex].x, 100, 16776960, 0);
            FloatingText pointsText = new FloatingText();
            pointsText.show(this.pendingPoints + "", super.seats[seatIndex].x, 110, 16776960, 0);
         }

         if (this.pendingX == SkyGardenMidlet.m_myPlayerInfo.id) {
            SkyGardenMidlet.m_myPlayerInfo.setMoney(SkyGardenMidlet.m_myPlayerInfo.getMoney(0) + this.pendingPoints, 0);
         }

         if (pendingPlayer != null) {
            pendingPlayer.setMoney(pendingPlayer.getMoney(0) + this.pendingPoints, 0);
         }

         super.rightCommand = null;
         String text;
         if (this.winnerId == SkyGardenMidlet.m_myPlayerInfo.id) {
            if (super.betAmount > 0) {
               // The winner is shown 90% of the bet, e.g. a bet of 100 gives 100 * 9 / 10 = 90; a
               // loser is shown the full bet.
               int money = super.betAmount * 9 / 10;
               text = "Bạn đã chiến thắng!\nBạn được: " + money;
            } else {
               text = "Bạn đã chiến thắng!";
            }
         } else if (super.betAmount > 0) {
            text = "Bạn đã thua!\nBạn bị trừ: " + super.betAmount;
         } else {
            text = "Bạn đã thua!";
         }

         main.GameCanvas.showDialog(text, new ResultDialogAction(this));

         // Everyone except the host must mark ready again for the next round, and no player stays
         // in the playing state.
         for(int index = 0; index < super.players.length; ++index) {
            if (super.players[index] != null && super.players[index].id != super.hostId) {
               super.players[index].ready = false;
            }
         }

         for(int index = 0; index < super.players.length; ++index) {
            if (super.players[index] != null) {
               super.players[index].playing = false;
            }
         }
      }

      // Runs on both paths, so rightCommand ends up set from the winner's seat.
      this.currentPlayerIndex = super.indexOfPlayer(winnerId);
      if (super.players[this.currentPlayerIndex].id != SkyGardenMidlet.m_myPlayerInfo.id) {
         super.rightCommand = this.waitCommand;
      } else {
         super.rightCommand = this.playCommand;
      }

   }

   public final void showMessage(String message) {
      super.showMessage(message);
   }

   /**
    * Once the round is finished it goes straight to the table. During play, each call overwrites
    * the pending values, so only the latest result is kept.
    */
   public final void queueMessage(int x, int points, String text) {
      if (super.finished) {
         super.queueMessage(x, points, text);
      } else {
         // kept until the round ends and shown by endGame
         this.pendingX = x;
         this.pendingPoints = points;
         this.pendingText = text;
      }
   }

   /**
    * Runs each tick. blinkPhase flips every 10 ticks and tickCount wraps past 999999. During play,
    * score drops by one every 20 turn ticks and stops at 0, so a start score of 30 runs out after
    * 600 ticks.
    */
   public final void update() {
      ++this.tickCount;
      if (this.tickCount % 10 == 0) {
         this.blinkPhase = 1 - this.blinkPhase;
      }

      if (this.tickCount > 999999) {
         this.tickCount = 0;
      }

      if (super.isPlaying()) {
         ++super.turnTicks;
         if (super.turnTicks % 20 == 0 && this.score > 0) {
            --this.score;
         }
      }

      super.update();
   }

   /**
    * Hands the turn to playerId without touching the board: restarts the countdown, records the
    * turn player and picks the right soft command.
    */
   public final void resetTurn(int playerId) {
      super.turnTicks = 0;
      this.score = this.initialScore;
      super.turnPlayerId = playerId;
      this.currentPlayerIndex = super.indexOfPlayer(super.turnPlayerId);
      if (playerId != SkyGardenMidlet.m_myPlayerInfo.id) {
         super.rightCommand = this.waitCommand;
      } else {
         super.rightCommand = this.playCommand;
      }
   }
}
