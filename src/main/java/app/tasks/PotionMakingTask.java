/*
 * Makes potions toward a goal count from GauntletHelper, issuing at most one inventory interaction
 * per execute call. The checks run in a fixed order. First come a movement gate and a timer gate.
 * Next, dust is used when the goal is met in extra-food mode, or water is used once the
 * ingredients are enough. Then shards may be crafted, and finally a herb is combined with a vial
 * or dust with an unfinished potion. A successful combine sets three range ticks on the shared
 * TickTimers, and while isRangeActive reports true and the helper is not exploring, execute
 * returns early. The menu action strings come from a static two-entry table that is decoded when
 * the class loads.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor(priority = 4, name = "Making potion")
public class PotionMakingTask extends RoomTask {

    private static final ExploreMode[] allowedModes = new ExploreMode[] {
            ExploreMode.FIRST_ROTATION_EXPLORE,
            ExploreMode.DEMI_BOSS_EXPLORE,
            ExploreMode.FIRST_ROTATION_CREATE,
            ExploreMode.PREPARE_BOSS_FIGHT,
            ExploreMode.AFK,
            ExploreMode.EXTRA_FOOD_EXPLORE,
            ExploreMode.BOSS_FIGHT
    };

    private final TickTimers timers;

    @Inject
    public PotionMakingTask(GauntletHelper context, TickTimers timers) {
        super(context, allowedModes);
        this.timers = timers;
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (isNull(player)) {
            return isSame(0, 1);
        }
        // While exploring, the task acts only if the player is moving. Outside exploring, movement
        // is not checked.
        if (isZero(player.isMoving() ? 1 : 0) && isNonZero(context.isExploring() ? 1 : 0)) {
            return isSame(0, 1);
        }
        if (isZero(context.isExploring() ? 1 : 0) && isNonZero(timers.isRangeActive() ? 1 : 0)) {
            return isSame(0, 1);
        }

        int currentAmount = Inventory.getCount(item -> NpcFilterTables.potionIds.contains(item.getId()));
        // For example, a goal of 3 with 1 potion held gives a need of 2. A goal already reached
        // gives 0, and holding more potions than the goal gives a negative need.
        int need = context.getPotionGoal() - currentAmount;
        boolean extraFoodState = context.getState() == ExploreMode.EXTRA_FOOD_EXPLORE;

        // Dust is used with the first table action only in EXTRA_FOOD_EXPLORE, with exactly the
        // goal held and some dust still left.
        if (extraFoodState && isZero(need) && isPositive(CrystalItem.CRYSTAL_DUST.getCount())) {
            Item dust = Inventory.getFirst(CrystalItem.CRYSTAL_DUST.getId());
            if (isNonNull(dust)) {
                dust.interact(S.getString(0));
                return isSame(1, 1);
            }
        }

        // This runs when needsMoreIngredients is false, which means the dust already covers ten
        // per goal potion or the potion count has reached the goal. It comes before the zero-goal
        // check: with a goal of 0, the potion count is never below 0, so water is used whenever
        // any is held.
        if (isZero(needsMoreIngredients() ? 1 : 0)) {
            Item water = Inventory.getFirst(item -> NpcFilterTables.waterIds.contains(item.getId()));
            if (isNonNull(water)) {
                water.interact(S.getString(1));
                return isSame(1, 1);
            }
        }

        if (isZero(context.getPotionGoal())) {
            return isSame(0, 1);
        }


        // A true result means a shard was used on water during this call.
        if (isNonZero(shouldCraftShards() ? 1 : 0)) {
            return isSame(1, 1);
        }

        Item herb = Inventory.getFirst(item -> CrystalItem.HERB.getIds().contains(item.getId()));
        Item vial = Inventory.getFirst(item -> NpcFilterTables.unfinishedPotionIds.contains(item.getId()));

        if (isNull(herb) && isNull(vial)) {
            return isSame(0, 1);
        }

        // Evaluation short-circuits. If fillVial acts, applyDustTo is not tried on the same call,
        // so herb and vial are combined before any dust is applied.
        if (isNonZero(fillVial(herb) ? 1 : 0) || isNonZero(applyDustTo(vial) ? 1 : 0)) {
            timers.setRangeTicks(3);
            return isSame(1, 1);
        }
        return isSame(0, 1);
    }

    private boolean needsMoreIngredients() {
        int need = context.getPotionGoal();
        // Each potion takes ten dust. With a goal of 2, more ingredients are needed while dust is
        // under 20 and fewer than 2 potions are held.
        return isLessThan(CrystalItem.CRYSTAL_DUST.getCount(), need * 10) && isLessThan(Inventory.getCount(item -> NpcFilterTables.potionIds.contains(item.getId())), need);
    }

    private boolean shouldCraftShards() {
        int needed = context.getPotionGoal();
        // " ".length() is 1, so required is the goal plus one.
        int required = needed + " ".length();

        // For example, a goal of 2 with 1 vial gives 3 * 20 + 1 * 10 = 70 shards.
        int shardThreshold = required * 20 + countVials() * 10;

        // Below the threshold no crafting happens, except in EXTRA_FOOD_EXPLORE, where the
        // threshold is ignored.
        if (isLessThan(CrystalItem.CRYSTAL_SHARD.getCount(), shardThreshold) && notEquals(context.getState(), ExploreMode.EXTRA_FOOD_EXPLORE)) {
            return isSame(0, 1);
        }

        int dustNeeded = needed - Inventory.getCount(item -> NpcFilterTables.potionIds.contains(item.getId()));
        // Crafting stops once the dust covers ten per missing potion. With a goal of 3 and 1
        // potion held, 20 dust is enough.
        if (isGreaterOrEqual(CrystalItem.CRYSTAL_DUST.getCount(), dustNeeded * 10)) {
            return isSame(0, 1);
        }

        Item shard = Inventory.getFirst(CrystalItem.CRYSTAL_SHARD.getId());
        // The first shard stack must hold at least ten shards per vial counted by countVials. With
        // no vials, any stack passes.
        if (isNonNull(shard) && !isLessThan(shard.getQuantity(), 10 * countVials())) {
            Item water = Inventory.getFirst(item -> NpcFilterTables.waterIds.contains(item.getId()));
            if (isNull(water)) {
                return isSame(0, 1);
            }
            shard.useOn(water);
            return isSame(1, 1);
        }

        return isSame(0, 1);
    }

    private boolean applyDustTo(Item vial) {
        if (isNull(vial)) {
            return isSame(0, 1);
        }
        Item dust = Inventory.getFirst(CrystalItem.CRYSTAL_DUST.getId());
        // Dust follows the same ten-per-vial rule, so 2 vials need a stack of at least 20.
        if (isNonNull(dust) && !isLessThan(dust.getQuantity(), countVials() * 10)) {
            dust.useOn(vial);
            return isSame(1, 1);
        }
        return isSame(0, 1);
    }

    private int countVials() {
        // Counts empty vials and unfinished potions together, and this total scales both the shard
        // and dust quantity checks.
        return Inventory.getCount(EquipmentType.VIAL.getItemId()) + Inventory.getCount(item -> NpcFilterTables.unfinishedPotionIds.contains(item.getId()));
    }

    private boolean fillVial(Item herb) {
        if (isNull(herb)) {
            return isSame(0, 1);
        }
        // Each candidate id is reduced by one (" ".length()) before it is matched, so only items
        // whose id is one above a VIAL id are picked.
        Item vial = Inventory.getFirst(item -> EquipmentType.VIAL.getIds().contains(item.getId() - " ".length()));
        if (isNull(vial)) {
            return isSame(0, 1);
        }
        herb.useOn(vial);
        return isSame(1, 1);
    }

    private static StringConstants S = new StringConstants(0, 1);

    private static class StringConstants {
        /**
         * The array is static and shared, and the constructor writes the slots named by its two
         * arguments.
         */
        private static String[] strings = new String[2];

        public StringConstants(int gg0, int gg1) {
            strings[gg0] = decryptAesXor("","");
            strings[gg1] = decryptAesXor("","");
        }

        public String getString(int i) {
            return strings[i];
        }
    }

    // Decodes the Base64 input and XORs it with the repeating key
    private static String decryptAesXor(String encrypted, String key) {
        encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = 0;
        for (char c : encrypted.toCharArray()) {
            // The key repeats. With a 2-character key, input characters 0, 1, 2 use key characters
            // 0, 1, 0. A non-empty input with an empty key throws ArithmeticException.
            char keyChar = keyChars[i % keyChars.length];
            char code = (char) (c ^ keyChar);
            decrypted.append(code);
            " ".length();
            i++;
            "".length();
        }
        return String.valueOf(decrypted);
    }

    private static boolean isZero(int i) {
        return i == 0;
    }


    private static boolean isSame(int i, int i1) {
        return i == i1;
    }

    /**
     * Compares references, which is enough for enum constants such as ExploreMode.
     */
    private static boolean notEquals(Object o, Object n) {
        return o != n;
    }

    private static boolean isLessThan(int i, int i1) {
        return i < i1;
    }

    private static boolean isGreaterOrEqual(int j, int j1) {
        return j>=j1;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isPositive(int i) {
        return i > 0;
    }

    private static boolean isNonZero(int i) {
        return i != 0;
    }

    private static boolean isNonNull(Object o) {
        return o != null;
    }



}
