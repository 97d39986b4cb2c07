package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.NPC;

@TaskDescriptor(name = "Taking a screenshot", priority = 9)
public class ScreenshotTask extends RoomTask {
	private final Client client;
	private NPC lastShot;

	@Inject
	public ScreenshotTask(GauntletHelper context, Client client) {
		super(context, ExploreMode.BOSS_FIGHT);
		this.client = client;
	}

	@Override
	public boolean execute() {
		NpcOverheadInfo boss = context.getBossTarget();
		NPC npc = boss == null ? null : boss.getNpc();
		// lastShot limits this to one shot per dead boss NPC, though it stays dead over several
		// ticks.
		if (npc == null || !npc.isDead() || npc == lastShot) {
			return false;
		}
		lastShot = npc;
		Canvas canvas = client.getCanvas();
		// Sizes are at least 1, because BufferedImage rejects a zero width or height.
		BufferedImage image = new BufferedImage(Math.max(1, canvas.getWidth()), Math.max(1, canvas.getHeight()), BufferedImage.TYPE_INT_ARGB);
		Graphics2D graphics = image.createGraphics();
		canvas.paint(graphics);
		graphics.dispose();
		File folder = new File("screenshots");
		folder.mkdirs();
		try {
			// Named after the tick, e.g. screenshots/4242.png. A write failure is only printed,
			// and the task still returns true.
			ImageIO.write(image, "png", new File(folder, client.getTickCount() + ".png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}
}
