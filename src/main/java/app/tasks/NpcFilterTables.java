/*
 * Builds a private table of 70 integers from bitwise expressions and a two-slot string table when
 * the class loads, then publishes them as static id arrays, lists, a two-row id table and two NPC
 * id-range predicates. Java runs static blocks and field initializers in source order, so the
 * first static block must fill both tables before any constant field reads them. The later block
 * assembles the collections from the same table entries. Strings are Base64-decoded and then
 * recovered either by repeating-key XOR or by a cipher whose key is a digest of a passphrase.
 */
package app.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;

/**
 * Only static members; all state is fixed during class initialization.
 */
public class NpcFilterTables {
    /**
     * Assigned once by initConstantTable; the other initializers and the two predicates read
     * entries by index from it, including small values used as array sizes and slot indexes.
     */
    private static int[] constantTable;
    /**
     * Two slots, filled by initStringTable and read only when building bossNames.
     */
    private static String[] stringTable;

    static {
        // Must run before initStringTable, because both decoders read entries of constantTable.
        initConstantTable();
        initStringTable();
    }

    // Constants and derived values
    public static final int firstRangeEnd = constantTable[5];
    public static final int lowIdFirst = constantTable[6];
    public static final int firstRangeFourth = constantTable[7];
    public static final int firstGroupBaseId = constantTable[8];
    public static final int sequenceIdMiddle = constantTable[9];
    public static final int firstRangeStart = constantTable[4];
    public static final int sequenceIdEnd = constantTable[10];
    public static final int highIdSecond = constantTable[11];
    public static final int secondRangeFifth = constantTable[12];
    public static final int lowIdSecond = constantTable[13];
    public static final int secondGroupBaseId = constantTable[14];
    public static final int secondRangeFourth = constantTable[15];
    public static final int firstRangeSecond = constantTable[16];
    public static final int secondRangeEnd = constantTable[1];
    public static final int firstRangeThird = constantTable[17];
    public static final int highIdFirst = constantTable[18];
    public static final int secondRangeStart = constantTable[0];
    public static final int secondRangeSecond = constantTable[19];
    public static final int secondRangeThird = constantTable[20];
    public static final int firstRangeFifth = constantTable[21];
    public static final int sequenceIdStart = constantTable[22];

    /**
     * Blank finals, assigned exactly once in the static block further down.
     */
    public static final int[] pairValues;
    public static final int[] discoveryObjectIds;
    public static final int[] TRACKED_EQUIPMENT;

    // Lists of constant IDs
    public static final List<Integer> secondPairValueList;
    public static final List<Integer> vialFillObjectIds;
    public static final List<Integer> waterIds;
    public static final List<Integer> unfinishedPotionIds;
    public static final List<Integer> potionIds;
    public static final List<Integer> teleportItemIds;
    public static final List<Integer> exitObjectIds;

    // Id table and NPC filters
    public static final int[][] monsterIdTables;
    /**
     * Each call reads the current constantTable entries rather than copies taken at creation.
     */
    public static final Predicate<NPC> firstNpcFilter;
    public static final Predicate<NPC> secondNpcFilter;
    public static final int[] extraPairValues;

    // Decoded strings
    public static final List<String> bossNames;

    // Additional constant lists
    public static final List<Integer> tornadoIds;
    public static final List<Integer> hazardTileIds;
    public static final List<Integer> thirdSingleIdList;
    public static final List<Integer> fourthSingleIdList;
    public static final List<Integer> projectileIds;
    public static final List<Integer> tripleIdList;
    public static final List<Integer> cookingObjectIds;
    public static final List<Integer> bossEntranceIds;
    /**
     * These three fields are not final and can be reassigned, but List.of gives immutable lists,
     * so add or set on them throws UnsupportedOperationException.
     */
    public static List<Integer> mutableIdPairList;
    public static List<Integer> foodIds;
    public static List<Integer> mutableQuadIdList;

    // Initialization blocks
    static {
        // constantTable[23] is 2, constantTable[3] is 0 and constantTable[2] is 1, so this builds
        // the two-element array {entry 24, entry 25}.
        int[] firstArray = new int[constantTable[23]];
        firstArray[constantTable[3]] = constantTable[24];
        firstArray[constantTable[2]] = constantTable[25];
        pairValues = firstArray;

        // constantTable[26] is 4; slots 0 to 3 take entries 27, 28, 29 and 31.
        firstArray = new int[constantTable[26]];
        firstArray[constantTable[3]] = constantTable[27];
        firstArray[constantTable[2]] = constantTable[28];
        firstArray[constantTable[23]] = constantTable[29];
        firstArray[constantTable[30]] = constantTable[31];
        discoveryObjectIds = firstArray;

        // Holds the same two entries, 32 and 33, as secondPairValueList, but as a separate array.
        firstArray = new int[constantTable[23]];
        firstArray[constantTable[3]] = constantTable[32];
        firstArray[constantTable[2]] = constantTable[33];
        TRACKED_EQUIPMENT = firstArray;

        secondPairValueList = List.of(Integer.valueOf(constantTable[32]), Integer.valueOf(constantTable[33]));
        vialFillObjectIds = List.of(Integer.valueOf(constantTable[34]), Integer.valueOf(constantTable[35]));
        // singletonList autoboxes the entry and returns an immutable one-element list.
        waterIds = Collections.singletonList(constantTable[36]);
        unfinishedPotionIds = Collections.singletonList(constantTable[37]);
        // Entries 38 to 41; mutableQuadIdList later builds a separate list from the same four
        // entries.
        potionIds = List.of(Integer.valueOf(constantTable[38]), Integer.valueOf(constantTable[39]), Integer.valueOf(constantTable[40]), Integer.valueOf(constantTable[41]));
        teleportItemIds = List.of(Integer.valueOf(constantTable[42]), Integer.valueOf(constantTable[43]));
        exitObjectIds = List.of(Integer.valueOf(constantTable[44]), Integer.valueOf(constantTable[45]));

        // Two rows of six ids taken from both ranges
        int[][] firstTable = new int[constantTable[23]][];
        // constantTable[46] is 6, and the slot indexes 3, 2, 23, 30, 26 and 47 resolve to 0
        // through 5. Row 0 holds firstRangeThird, firstRangeStart, firstRangeSecond,
        // secondRangeStart, secondRangeSecond and secondRangeThird, in that order.
        int[] firstRow = new int[constantTable[46]];
        firstRow[constantTable[3]] = constantTable[17];
        firstRow[constantTable[2]] = constantTable[4];
        firstRow[constantTable[23]] = constantTable[16];
        firstRow[constantTable[30]] = constantTable[0];
        firstRow[constantTable[26]] = constantTable[19];
        firstRow[constantTable[47]] = constantTable[20];
        firstTable[constantTable[3]] = firstRow;

        // Row 1 holds firstRangeFifth, firstRangeEnd, firstRangeFourth, secondRangeFourth,
        // secondRangeFifth and secondRangeEnd.
        int[] secondRow = new int[constantTable[46]];
        secondRow[constantTable[3]] = constantTable[21];
        secondRow[constantTable[2]] = constantTable[5];
        secondRow[constantTable[23]] = constantTable[7];
        secondRow[constantTable[30]] = constantTable[15];
        secondRow[constantTable[26]] = constantTable[12];
        secondRow[constantTable[47]] = constantTable[1];
        firstTable[constantTable[2]] = secondRow;
        monsterIdTables = firstTable;

        // Matches NPCs whose id lies in the first range (inclusive)
        firstNpcFilter = (firstNpc) -> {
            // Bounds are entries 4 and 5, the same as firstRangeStart and firstRangeEnd. An id
            // equal to either bound matches; if entry 4 exceeded entry 5, no id would match.
            boolean isInRange = isAtLeast(firstNpc.getId(), constantTable[4]) && isAtMost(firstNpc.getId(), constantTable[5]);
            // Mapping true to 1 and false to 0 and then comparing with 0 gives the same result as
            // returning isInRange.
            return (isInRange ? constantTable[2] : constantTable[3]) != 0;
        };
        // Matches NPCs whose id lies in the second range (inclusive)
        secondNpcFilter = (secondNpc) -> {
            // Bounds are entries 0 and 1, the same as secondRangeStart and secondRangeEnd.
            boolean isInRange = isAtLeast(secondNpc.getId(), constantTable[0]) && isAtMost(secondNpc.getId(), constantTable[1]);
            return (isInRange ? constantTable[2] : constantTable[3]) != 0;
        };

        // Reuses the two-slot pattern: {entry 48, entry 49}.
        firstArray = new int[constantTable[23]];
        firstArray[constantTable[3]] = constantTable[48];
        firstArray[constantTable[2]] = constantTable[49];
        extraPairValues = firstArray;

        // Arrays.asList accepts a null element, such as decryptString returns on failure, where
        // List.of would throw; the list is fixed-size but allows set.
        bossNames = Arrays.asList(stringTable[constantTable[3]], stringTable[constantTable[2]]);
        tornadoIds = List.of(Integer.valueOf(constantTable[50]), Integer.valueOf(constantTable[51]));
        hazardTileIds = List.of(Integer.valueOf(constantTable[52]), Integer.valueOf(constantTable[53]));
        thirdSingleIdList = List.of(Integer.valueOf(constantTable[54]));
        fourthSingleIdList = List.of(Integer.valueOf(constantTable[55]));
        projectileIds = List.of(Integer.valueOf(constantTable[56]), Integer.valueOf(constantTable[57]), Integer.valueOf(constantTable[58]),
                Integer.valueOf(constantTable[59]), Integer.valueOf(constantTable[60]), Integer.valueOf(constantTable[61]));
        tripleIdList = List.of(Integer.valueOf(constantTable[62]), Integer.valueOf(constantTable[63]), Integer.valueOf(constantTable[64]));
        cookingObjectIds = List.of(Integer.valueOf(constantTable[65]), Integer.valueOf(constantTable[66]));
        // Same two entries as pairValues, boxed into an immutable list.
        bossEntranceIds = List.of(Integer.valueOf(constantTable[24]), Integer.valueOf(constantTable[25]));
        mutableIdPairList = List.of(Integer.valueOf(constantTable[67]), Integer.valueOf(constantTable[68]));
        foodIds = List.of(Integer.valueOf(constantTable[69]));
        // Same four entries as potionIds, in a separate list instance.
        mutableQuadIdList = List.of(Integer.valueOf(constantTable[38]), Integer.valueOf(constantTable[39]), Integer.valueOf(constantTable[40]), Integer.valueOf(constantTable[41]));
    }

    // Helper methods for comparisons and decoding
    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isAtMost(int n, int n2) {
        return n <= n2;
    }

    /**
     * Base64-decodes the input to UTF-8 text, then XORs each character with the key character at
     * position i modulo the key length, so the key repeats. For example, with five characters and
     * a two-character key, the key positions used are 0, 1, 0, 1, 0. A non-empty input with an
     * empty key throws ArithmeticException from the modulo.
     */
    private static String decodeXorString(String encoded, String xorKey) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = xorKey.toCharArray();
        // keyIndex and i both start at constantTable[3], which is 0, and advance together, so
        // keyIndex always equals i.
        int keyIndex = constantTable[3];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;

        int i = constantTable[3];
        while (isLessThan(i, length)) {
            char encodedChar = encodedChars[i];
            // XOR on two chars yields an int, so it is cast back to char before appending.
            decoded.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(decoded);
    }

    private static void initStringTable() {
        // Slot 0 is decoded with XOR and slot 1 with the cipher.
        stringTable = new String[constantTable[23]];
        stringTable[constantTable[3]] = decodeXorString("", "");
        stringTable[constantTable[2]] = decryptString("", "");
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static void initConstantTable() {
        // Each entry is a compile-time constant expression. Entries 2, 3, 23, 30, 26, 47 and 46
        // evaluate to 1, 0, 2, 3, 4, 5 and 6, and serve as array sizes and slot indexes elsewhere.
        constantTable = new int[70];
        constantTable[0] = ~0x5489 & 0x77d9;
        constantTable[1] = ~0x508a & 0x73df;
        constantTable[2] = " ".length();
        // Both XORs give the same value, and ANDing a value with its own complement gives 0.
        constantTable[3] = (0xe4 ^ 0xb5) & ~(0x1a ^ 0x4b);
        constantTable[4] = ~0x5c11 & 0x7f53;
        constantTable[5] = -(~0x900 & 0x5da1) & (~0x808 & 0x7fef);
        constantTable[6] = ~0x1908 & 0x39ea;
        constantTable[7] = ~0xc18 & 0x2f5d;
        constantTable[8] = -(~0x2ed0 & 0x6ed3) & (~0xc00 & 0x6f3f);
        constantTable[9] = -(~0x5238 & 0x5a3d) & (~0x5020 & 0x7bfe);
        constantTable[10] = ~0x1804 & 0x3bdf;
        constantTable[11] = ~0x6602 & 0xf7df;
        constantTable[12] = ~0xca1 & 0x2ff5;
        constantTable[13] = -(~0x2048 & 0x6259) & (~0x808 & 0x6afe);
        constantTable[14] = ~0x1023 & 0x336f;
        constantTable[15] = -(~0x4072 & 0x487f) & (~0x5080 & 0x7bdf);
        constantTable[16] = ~0x428 & 0x276b;
        constantTable[17] = ~0x44ba & 0x67fe;
        constantTable[18] = ~0x2a22 & 0xbbfe;
        constantTable[19] = ~0x4426 & 0x6777;
        constantTable[20] = -(~0x5406 & 0x5c2f) & (~0x5404 & 0x7f7e);
        constantTable[21] = ~0x5ca1 & 0x7fe7;
        constantTable[22] = -(~0x105a & 0x5c5b) & (~0x20 & 0x6ff9);
        constantTable[23] = "  ".length();
        constantTable[24] = -(~0x20e2 & 0x68e7) & (~0x2400 & 0xfddf);
        constantTable[25] = -(~0x10f8 & 0x3eff) & (~0x4020 & 0xffff);
        constantTable[26] = 0x46 ^ 0x42;
        constantTable[27] = ~0x622a & 0xef2f;
        constantTable[28] = ~0x3081 & 0xbd87;
        constantTable[29] = ~0x5141 & 0xdddf;
        constantTable[30] = "   ".length();
        constantTable[31] = -(~0x49c & 0x64bd) & (~0x1140 & 0xfdff);
        constantTable[32] = -(~0x4722 & 0x6763) & (~0xa & 0x7d7f);
        constantTable[33] = -(~0x5000 & 0x72f4) & (~0 & 0x7fff);
        constantTable[34] = ~0x6011 & 0xecff;
        constantTable[35] = ~0x1032 & 0x9cbf;
        constantTable[36] = ~0x284 & 0x5fbd;
        constantTable[37] = ~0xb2 & 0x5dfb;
        constantTable[38] = -(~0x5588 & 0x578d) & (~0x2010 & 0x7f5e);
        constantTable[39] = -(~0x1186 & 0x3197) & (~0xa4 & 0x7dff);
        constantTable[40] = -(0xb6 ^ 0x84) & (~2 & 0x5d7f);
        constantTable[41] = -(~0x408c & 0x628d) & (~0xb2 & 0x7fff);
        constantTable[42] = ~0x221f & 0x7f7f;
        constantTable[43] = -(~0x38e2 & 0x3aef) & (~0x2041 & 0x7f7f);
        constantTable[44] = ~0x7000 & 0xfcde;
        constantTable[45] = ~0x7382 & 0xffff;
        constantTable[46] = 0xbe ^ 0xb8;
        constantTable[47] = 8 ^ 0xd;
        constantTable[48] = -(~0x103a & 0x303b) & (~0x80 & 0x7dbf);
        constantTable[49] = ~0x2061 & 0x7d7b;
        constantTable[50] = ~0xc06 & 0x2f47;
        constantTable[51] = -(~0x2152 & 0x3d73) & (~0x4000 & 0x7f6f);
        constantTable[52] = ~0x5088 & 0xddbd;
        constantTable[53] = -(~0x48a8 & 0x7ba9) & (~0x11 & 0xbfdf);
        constantTable[54] = -(~0x2c0a & 0x7e3b) & (~0x100 & 0xdfff);
        constantTable[55] = ~0x2227 & 0xaef7;
        constantTable[56] = ~0x5010 & 0x56bb;
        constantTable[57] = -(~0x710 & 0x7f5f) & (~0 & 0x7eff);
        constantTable[58] = -(~0x14b6 & 0x7cf7) & (~0x100 & 0x6fef);
        constantTable[59] = ~0x1851 & 0x1efd;
        constantTable[60] = ~0x484d & 0x4efd;
        constantTable[61] = -(~0x4685 & 0x7fcf) & (~0 & 0x3ffb);
        constantTable[62] = (0x5b ^ 7) + (0x92 ^ 0x9b) - (0x53 ^ 0x13) + (115 + 1 - -26 + 70);
        constantTable[63] = -(~0xf79 & 0x5f7f) & (~0x40 & 0x56fd);
        constantTable[64] = -(~0x3ce & 0x1bcf) & (~0x4100 & 0x5fbb);
        constantTable[65] = -(~0x5cac & 0x5dbf) & (~0x5200 & 0xdfff);
        constantTable[66] = -(~0xa44 & 0x6b67) & (~0x1251 & 0xffff);
        constantTable[67] = -(~0x3448 & 0x365d) & (~0x1002 & 0x777e);
        constantTable[68] = -(~0x2522 & 0x2fb3) & (~8 & 0x6ffe);
        constantTable[69] = -(0x56 ^ 0x73) & (~0x11 & 0x5d77);
    }

    /**
     * Hashes the UTF-8 key with a digest to get the secret key bytes, decrypts the Base64-decoded
     * input in one doFinal call, and reads the plaintext as UTF-8. Any failure, such as an unknown
     * algorithm, an unsuitable key length, malformed Base64 or bad padding, is caught, so the
     * method returns null instead of throwing.
     */
    private static String decryptString(String encrypted, String key) {
        try {
            // Derive the secret key from a digest of the provided key
            SecretKeySpec secretKey = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                    ""
            );

            // Initialize cipher for decryption
            Cipher cipher = Cipher.getInstance("");
            // The mode comes from constantTable, so the constant table must be filled before this
            // runs; init must also precede doFinal.
            cipher.init(constantTable[23], secretKey); // 2 corresponds to Cipher.DECRYPT_MODE

            // Decode the Base64 encoded encrypted string and decrypt
            byte[] decodedBytes = Base64.getDecoder().decode(
                    encrypted.getBytes(StandardCharsets.UTF_8)
            );
            return new String(cipher.doFinal(decodedBytes), StandardCharsets.UTF_8);

        } catch (Exception e) {
            // Prints the trace to standard error and falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

}
