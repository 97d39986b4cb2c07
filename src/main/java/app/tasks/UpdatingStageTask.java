/*
 * Moves the shared GauntletHelper state between ExploreMode values, judged from varbits, inventory
 * contents, nearby NPCs, explorer rooms and the gauntlet timer. run() first forces BOSS_FIGHT when
 * varbit 9177 reads 1, then may switch to GIVE_UP, and only then branches on the current state.
 * The private helpers read the inventory, NPCs and the explorer and feed those branches.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.api.HeadIcon;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDescriptor(priority = 20, name = "Updating stage")
public class UpdatingStageTask extends Task {
	// equals 1 once the boss fight has started
	static final int BOSS_FIGHT_VARBIT = 9177;
	/**
	 * Read alongside BOSS_FIGHT_VARBIT: the give-up check in run() needs this one at 1 while the
	 * boss-fight varbit is not 1.
	 */
	private static final int GAUNTLET_VARBIT = 9178;

	/**
	 * Shared holder of state, config, explorer, timer and supplies; run() both reads and
	 * overwrites its state.
	 */
	private final GauntletHelper context;
	/**
	 * Only its pending-items list is used, and isReadyToCreate needs that list empty.
	 */
	private final LootItems lootItems;

	@Inject
	public UpdatingStageTask(final GauntletHelper context, final LootItems lootItems) {
		this.context = context;
		this.lootItems = lootItems;
	}

	@Override
	public boolean run() {
		final ExploreMode state = this.context.getState();
		// Checked first, so when the fight varbit is 1 and the state is not yet BOSS_FIGHT,
		// nothing else is evaluated this call.
		if (state != ExploreMode.BOSS_FIGHT && Vars.getBit(BOSS_FIGHT_VARBIT) == 1) {
			this.context.setState(ExploreMode.BOSS_FIGHT);
			return true;
		}
		if (Vars.getBit(GAUNTLET_VARBIT) == 1 && Vars.getBit(BOSS_FIGHT_VARBIT) != 1) {
			final NpcOverheadInfo bossTarget = this.context.getBossTarget();
			if (!this.context.getConfig().makeT3Offhand() && bossTarget != null && this.context.getBossTarget().getHeadIcon() == HeadIcon.MAGIC) {
				this.context.setState(ExploreMode.GIVE_UP);
				return true;
			}
		}
		final GauntletConfig config = this.context.getConfig();
		// Example: fishGoal 12 and deviation 2 give 10, so fish counts of 9 or lower count as
		// needing more.
		final int fishTarget = config.fishGoal() - config.fishGoalDeviation();
		switch (state) {
			case FIRST_ROTATION_EXPLORE: {
				// Continues only if at least one of the three conditions holds; otherwise it
				// breaks to false.
				if (!this.hasRequiredInventory() && !this.isReadyToCreate() && !this.hasEnoughCrystalShards()) {
					break;
				}
				if (this.noLiveMonsterNearby() && this.context.needsWeaponFrame() && Players.getLocal().getInteracting() == null) {
					this.context.setState(ExploreMode.GIVE_UP);
					break;
				}
				// Needs at least 21 shards, an empty explorer queue and no weapon frame still
				// needed.
				if (!this.context.needsWeaponFrame() && this.isQueueEmpty() && CrystalItem.CRYSTAL_SHARD.getCount() > 20) {
					this.context.setState(ExploreMode.FIRST_ROTATION_CREATE);
					this.scheduleRestart();
					return true;
				}
				return false;
			}
			case FIRST_ROTATION_CREATE: {
				if (this.hasNoVialNorGear() && this.hasNoVial()) {
					this.context.setState(ExploreMode.DEMI_BOSS_EXPLORE);
					return true;
				}
				break;
			}
			case DEMI_BOSS_EXPLORE: {
				if (this.isInStartRoom()) {
					if (this.hasRequiredInventory()) {
						this.context.setState(ExploreMode.PREPARE_BOSS_FIGHT);
						return true;
					}
					// Reached only in the start room without all required supplies.
					if (config.goHomeT3() && config.makeT3Offhand() && this.context.hasIngredients(EquipmentType.TIER_3_STAFF)) {
						this.context.setState(ExploreMode.CREATING_T3_STAFF);
					}
				}
				break;
			}
			case CREATING_T3_STAFF: {
				if (!this.context.hasIngredients(EquipmentType.TIER_3_STAFF)) {
					this.context.setState(ExploreMode.DEMI_BOSS_EXPLORE);
					return true;
				}
				break;
			}
			case PREPARE_BOSS_FIGHT: {
				if (this.isInStartRoom() && this.hasNoVialNorGear() && this.hasNoRawFish()) {
					// Applies when the built gear list holds neither tier-3 item; otherwise the
					// state returns to DEMI_BOSS_EXPLORE below.
					if (!this.context.buildGearList().contains(EquipmentType.TIER_3_STAFF) && !this.context.buildGearList().contains(EquipmentType.TIER_3_BOW)) {
						// More than 20 on the timer with shards still required sends the player
						// back out for supplies.
						if (this.context.getGauntletTimer() > 20 && this.context.getRequiredSupplies().getOrDefault(CrystalItem.CRYSTAL_SHARD, 0) > 0) {
							this.context.setState(ExploreMode.EXTRA_FOOD_EXPLORE);
							return true;
						}
						final boolean needsMoreFish = fishTarget > this.context.getFishCount();
						// A full inventory that holds every supply except fish goes to AFK; a full
						// inventory otherwise returns false and the state stays.
						if (Inventory.getFreeSlots() == 0 && this.context.hasAllSuppliesExcept(item -> item == CrystalItem.FISH)) {
							this.context.setState(ExploreMode.AFK);
							return true;
						}
						if (Inventory.getFreeSlots() == 0) {
							return false;
						}
						if (needsMoreFish && this.context.getGauntletTimer() > 20) {
							final Explorer explorer = this.context.getExplorer();
							// True when some undiscovered room borders a discovered one, or a
							// target object exists; min() only tests presence.
							if (explorer.findRooms(room -> !room.isDiscovered()).stream()
									.filter(room2 -> explorer.getAdjacentRooms(room2).stream().anyMatch(room3 -> room3.isDiscovered()))
									.min(Comparator.comparing(Room::getIndexDistance)).isPresent()
									|| this.context.findTargetObject() != null) {
								this.context.setState(ExploreMode.EXTRA_FOOD_EXPLORE);
								return true;
							}
						}
						this.context.setState(ExploreMode.AFK);
						return true;
					}
					this.context.setState(ExploreMode.DEMI_BOSS_EXPLORE);
					return true;
				}
				return false;
			}
			case EXTRA_FOOD_EXPLORE: {
				// With 20 or less on the timer, it returns to preparing if a vial or unequipped
				// gear remains, or at least 4 fish are held.
				if (this.context.getGauntletTimer() <= 20 && (!this.hasNoVialNorGear() || CrystalItem.FISH.getCount() >= 4)) {
					this.context.setState(ExploreMode.PREPARE_BOSS_FIGHT);
					return true;
				}
				if (this.isInStartRoom() && this.hasRequiredInventory()) {
					// Keeps exploring while slots are free and the fish count is still below
					// fishTarget.
					if (Inventory.getFreeSlots() != 0 && fishTarget > this.context.getFishCount()) {
						break;
					}
					this.context.setState(ExploreMode.PREPARE_BOSS_FIGHT);
					return true;
				}
				return false;
			}
			default:
				break;
		}
		return false;
	}

	private boolean hasEnoughCrystalShards() {
		return !this.context.needsWeaponFrame() && CrystalItem.CRYSTAL_SHARD.getCount() > 40;
	}

	private boolean isReadyToCreate() {
		return this.isQueueEmpty() && this.noLiveMonsterNearby() && this.lootItems.getPendingItems().isEmpty() && this.context.findTargetObject() == null;
	}

	private boolean hasNoRawFish() {
		// Also needs the start room's count to be zero, not only no fish in the inventory.
		return !Inventory.contains(CrystalItem.FISH.getIds()) && this.context.getExplorer().getStartRoom().getCount() == 0;
	}

	private boolean hasRequiredInventory() {
		// Fails on the first supply whose held count is below its required amount; an empty
		// requirement map yields true.
		for (final Map.Entry<CrystalItem, Integer> entry : this.context.getRequiredSupplies().entrySet()) {
			if (Inventory.getCount(true, entry.getKey().getIds()) < entry.getValue()) {
				return false;
			}
		}
		return true;
	}

	private boolean isInStartRoom() {
		final Player local = Players.getLocal();
		if (local == null) {
			return false;
		}
		return this.context.getExplorer().getStartRoom().isSameRoom(local.getWorldLocation());
	}

	// true when no matching, living NPC is found nearby
	private boolean noLiveMonsterNearby() {
		// A missing local player returns false, so callers treat it as a monster possibly nearby.
		if (Players.getLocal() == null) {
			return false;
		}
		// An NPC counts if it passes either filter table and is not dead.
		return NPCs.getNearest(npc -> NpcFilterTables.firstNpcFilter.or(NpcFilterTables.secondNpcFilter).test(npc) && !npc.isDead()) == null;
	}

	// in testing mode, exits the client after a random number of minutes
	private void scheduleRestart() {
		if (((RSClient) Static.getClient()).isTesting()) {
			// Only in testing mode; the delay is drawn from Rand between 5 and 35 minutes.
			final int minutes = Rand.nextInt(5, 35);
			Executors.newSingleThreadScheduledExecutor().schedule(() -> System.exit(0), minutes, TimeUnit.MINUTES);
		}
	}

	private boolean isQueueEmpty() {
		// An empty explorer queue is required both by isReadyToCreate and by the shard check in
		// FIRST_ROTATION_EXPLORE.
		return this.context.getExplorer().getQueue().isEmpty();
	}

	// true when no vial is in the inventory
	private boolean hasNoVial() {
		// Matches any inventory item whose id is in the vial id set.
		return Inventory.getFirst(item -> EquipmentType.VIAL.getIds().contains(item.getId())) == null;
	}

	// true when no vial is in the inventory and no gear is left to equip
	private boolean hasNoVialNorGear() {
		final List<EquipmentType> gearToEquip = this.context.getGearToEquip();
		// Both parts must hold: no vial present and an empty gear-to-equip list.
		return Inventory.getFirst(item -> EquipmentType.VIAL.getIds().contains(item.getId())) == null && gearToEquip.isEmpty();
	}
}
