/*
 * Keeps one garden slot's plant, its countdowns and its drawing. plant and updateTimer pick a
 * state from the time left. Each updateGrowth call counts down two timers and, once per 60 calls,
 * decrements timeLeft or growthLeft and may move the state on. paintBody and paintLabel then draw
 * the plant, icons and countdown text for that state. An id of -1 marks an empty slot, which tick,
 * updateGrowth and paintBody skip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class PlantSlot extends BaseSprite
{
	public int state = -52;
	public int maxTime;
	public int harvestCount = 0;
	public short harvestInterval;
	public int totalTime;
	private int counter = 0;
	public int timeLeft = maxTime;
	private int growthLeft = totalTime;
	public boolean harvested = false;
	public boolean showIcon = true;
	public boolean ready;
	private boolean growing;
	private boolean started;
	private int bobOffset = 0;
	/**
	 * Both timers drop by one per updateGrowth call and refill to 60 at zero; plant and
	 * updateTimer set one to zero to force an update on the next call.
	 */
	private int tickTimer = 60;
	private int secondTimer = 60;
	public short boostId = -1;
	public boolean boosted;
	public boolean watered;
	public short bonusB;
	
	/**
	 * Sets timeLeft to maxTime - elapsed and picks the state. E.g. with maxTime and totalTime 100:
	 * elapsed 30 gives 70, above 50, so -52; 60 gives 40, so -51; 100 gives 0, so -50; 3000 gives
	 * -2900, so -49. The half mark here is totalTime / 2, while updateGrowth uses maxTime / 2.
	 */
	public final void updateTimer(final int elapsed)
	{
		started = true;
		timeLeft = maxTime - elapsed;
		growthLeft = timeLeft;
		
		if (growthLeft > 0)
		{
			growing = true;
		}
		
		if (timeLeft <= 0 && timeLeft > -2880)
		{
			growing = false;
			// An overdue slot keeps less of the 2880 window: timeLeft -100 leaves growthLeft 2780.
			growthLeft = growthLeft + 2880;
			tickTimer = 0;
			timeLeft = 0;
			state = -50;
		}
		else if (timeLeft <= -2880)
		{
			secondTimer = 0;
			growthLeft = 0;
			ready = false;
			state = -49;
		}
		else if (timeLeft <= totalTime / 2)
		{
			tickTimer = 0;
			state = -51;
		}
		else
		{
			tickTimer = 0;
			state = -52;
		}
	}

	public PlantSlot()
	{
		id = -1;
	}
	
	public final void plant(final FlowerInfo flower, final int time)
	{
		state = -52;
		id = flower.id;
		name = flower.name;
		maxTime = time;
		boostId = -1;
		totalTime = flower.totalTime;
		harvestInterval = flower.harvestInterval;
		ready = false;
		tickTimer = 0;
		updateTimer(0);
	}
	
	public final void paint(final Graphics graphics, final int x, final int y)
	{
		ImageAssets.instance.paintFlower(graphics, id - 1, x - 16, y - 15, 0);
	}
	
	public final void paintFull(Graphics graphics, final int x, final int y, final int w, final int h)
	{
	}
	
	public final void tick()
	{
		if (id != -1)
		{
			// bobOffset flips between 0 and 2 each time frame passes 10, giving the vertical bob
			// the paint methods add.
			frame++;
			if (frame > 10)
			{
				bobOffset = 2 - bobOffset;
				frame = 0;
			}
		}
	}
	
	public final void reset()
	{
		// Marks the slot empty; growthLeft, ready and the two timers keep their values until plant
		// or updateTimer sets them.
		timeLeft = maxTime;
		state = -1;
		boostId = -1;
		id = -1;
		height = 0;
		counter = 0;
		harvestCount = 0;
	}
	
	public final void resetCounters()
	{
		counter = 0;
		harvestCount = 0;
	}
	
    public final void updateGrowth() {
        if (id != -1) {
            if (tickTimer == 0) {
                tickTimer = 60;
                int half = maxTime / 2;
                // Neither timeLeft branch runs in state -49, so updateGrowth itself never leaves
                // that state.
                if (timeLeft <= 0 && state != -49) {
                    state = -50;
                    timeLeft = 0;
                    // growthLeft is refilled to 2880 once, on the first zero after updateTimer set
                    // growing and started.
                    if (growing && started) {
                        growthLeft = 2880;
                        started = false;
                    }
                } else if (timeLeft <= half && state != -49) {
                    state = -51;
                    // Reaching exactly half (maxTime 100 gives 50) marks the slot harvested and
                    // restarts counter.
                    if (timeLeft == half) {
                        harvested = true;
                        counter = 0;
                    }
                    ++counter;
                    // E.g. harvestInterval 3 makes ready true on the third decrement counted from
                    // half, then on every third after that, each adding to harvestCount.
                    if (counter == harvestInterval) {
                        counter = 0;
                        ready = true;
                        ++harvestCount;
                    } else {
                        ready = false;
                    }
                }
                --timeLeft;
            }
            --tickTimer;
            if (secondTimer <= 0) {
                secondTimer = 60;
                // While growthLeft stays at or below zero, this clears the counters and flags and
                // sets -49 once per 60 calls.
                if (growthLeft <= 0) {
                    counter = 0;
                    harvestCount = 0;
                    boosted = false;
                    ready = false;
                    showIcon = false;
                    harvested = true;
                    state = -49;
                }
                --growthLeft;
            }
            --secondTimer;
        }
    }
	
    /**
     * Stores height, and width for the pot and withered images, for paintLabel to place its icons;
     * a state outside the four cases draws no body.
     */
    public final void paintBody(Graphics gfx, final int x, final int y) {
        int h;
        if (id != -1) {
            switch (state) {
                case -52: {
                    Image iconImg = ImageAssets.instance.iconImage;
                    gfx.drawImage(iconImg, x, y + this.bobOffset, Graphics.HCENTER | Graphics.VCENTER);
                    h = iconImg.getHeight();
                    this.height = h;
                    break;
                }
                case -49: {
                    ImageAssets.instance.paintWithered(gfx, 0, x - 15, y + this.bobOffset - 20, 0);
                    this.height = 48;
                    this.width = 33;
                    break;
                }
                case -50: {
                    // The pot picks one of 7 variants by id; flower images are indexed from
                    // id - 1.
                    ImageAssets.instance.paintPot(gfx, this.id % 7, x - 15, y - 10, 0);
                    ImageAssets.instance.paintFlower(gfx, this.id - 1, x - 15, y + this.bobOffset - 38, 0);
                    this.height = 48;
                    this.width = 33;
                    break;
                }
                case -51: {
                    ImageAssets.instance.paintPot(gfx, this.id % 7, x - 15, y - 10, 0);
                    ImageAssets.instance.paintFlower(gfx, this.id - 1, x - 15, y + this.bobOffset - 38, 0);
                    this.height = 48;
                    this.width = 33;
                    break;
                }
            }
            boolean boosting = false;
            if (this.boostId > 0 && this.boosted && this.state != -52) {
                 boosting = true;
            }
            if ((this.showIcon || boosting) && this.state != -50) {
                ImageAssets.instance.paintIcon(gfx, 15, x - ImageAssets.instance.iconSprite.size / 2, y, 0);
            }
        }
    }

	/**
	 * Icon positions use the height stored by the last paintBody call; state -52 pulls the side
	 * icons in from 20 to 10 pixels and places the text above the icon image instead of 48 pixels
	 * up.
	 */
	public final void paintLabel(Graphics graphics, final int x, final int y)
	{
		int _x = 20;
		int height_l = y - 48;
		boolean boosting = false;
		
		if (boostId > 0 && boosted && state != -52)
		{
			boosting = true;
		}
		
		if (state == -52)
		{
			_x = 10;
			height_l = y - ImageAssets.instance.iconImage.getHeight();
		}
		
		if (showIcon && state != -50)
		{
			final int iconX = x + _x;
			final int iconY = y + bobOffset - height;
			graphics.setColor(255, 255, 255);
			graphics.fillArc(iconX, iconY, 19, 19, 0, 360);
			ImageAssets.instance.paintIcon(graphics, 14, iconX, iconY, 0);
		}
		
		if (boosting && state != -50)
		{
			final int iconX = x - _x;
			final int iconY = y + bobOffset - height;
			graphics.setColor(255, 255, 255);
			graphics.fillArc(iconX, iconY, 19, 19, 0, 360);
			ImageAssets.instance.paintItemIcon(graphics, boostId - 1, iconX, iconY, 0);
		}
		
		if (state == -50)
		{
			// Both labels show a growthLeft countdown only while growthLeft is under 1440; e.g.
			// 125 shows 2:5 followed by secondTimer.
			if (GameCanvas.currentScreen.playerData != null)
			{
				TextMetrics.drawText(graphics, "Ăn trộm", x, height_l - 12, 0xFFFF00, 0, Graphics.HCENTER);
				
				if (-growthLeft > -1440)
				{
					final int minute = growthLeft / 60;
					final int second = growthLeft - minute * 60;
					final String text = new StringBuffer().append(minute).append(":").append(second).append(":").append(secondTimer).toString();
					TextMetrics.drawText(graphics, text, x, height_l, 0xFF0000, 0, Graphics.HCENTER);
				}
			}
			else
			{
				TextMetrics.drawText(graphics, "Thu hoạch", x, height_l - 12, 0xFFFF00, 0, Graphics.HCENTER);
				
				if (-growthLeft > -1440)
				{
					final int minute = growthLeft / 60;
					final int second = growthLeft - minute * 60;
					final String text = new StringBuffer().append(minute).append(":").append(second).append(":").append(secondTimer).toString();
					TextMetrics.drawText(graphics, text, x, height_l, 0xFF0000, 0, Graphics.HCENTER);
				}
			}
		}
		else
		{
			if (state == -49)
			{
				TextMetrics.drawText(graphics, "Cây héo", x, height_l + 20, 0xFFFF00, 0, Graphics.HCENTER);
			}
			else
			{
				// timeLeft is split by 60 with no zero padding; e.g. 125 shows 2:5 followed by
				// tickTimer.
				final int hours = timeLeft / 60;
				final int minutes = timeLeft - hours * 60;
				if (state == -52)
				{
					TextMetrics.drawText(graphics, name, x, height_l - 10, 0xFFFF00, 0, Graphics.HCENTER);
				}
				
				String txt = new StringBuffer().append(hours).append(":").append(minutes).append(":").append(tickTimer).toString();
				TextMetrics.drawText(graphics, txt, x, height_l, 0xFFFF00, 0, Graphics.HCENTER);
			}
		}
	}
}
