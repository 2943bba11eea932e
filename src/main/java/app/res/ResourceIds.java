/*
 * Holds the integer constants used to read styled attribute values: each int array lists attribute
 * resource ids, and each int constant is a zero-based position inside one of those arrays. A
 * caller hands one array to an attribute lookup, then reads each value at the position an index
 * constant gives. An index only means something against the array it was written for, and no
 * constant's name here says which array that is. Nothing is computed at run time: every member is
 * a literal, except checkBox, which refers to another array in this class. Because the int
 * constants are compile-time constants, callers inline them, so changing a value needs those
 * callers recompiled.
 */
package app.res;

/** Styleable attribute arrays and the index of each attribute within them. */
public final class ResourceIds {
    /**
     * Index constants that share a value, such as indexA1, indexA3 and indexA4 all being 4, are
     * independent of one another; editing one leaves the others and the arrays untouched.
     */
    public static final int indexA = 5;
    /**
     * A position of 40 is in range only for an array of at least 41 entries; here that is just
     * styleableFifth, with 42, and styleableThirtyFourth, with 65.
     */
    public static final int indexA0 = 40;
    public static final int indexA1 = 4;
    public static final int indexA3 = 4;
    public static final int indexA4 = 4;
    /**
     * Position 58 fits only an array of at least 59 entries, and styleableThirtyFourth, with 65,
     * is the only array here that long.
     */
    public static final int indexA5 = 58;
    public static final int indexB = 6;
    /**
     * At 41, the largest value among the constants ending in 0; it is the last position of a
     * 42-entry array such as styleableFifth.
     */
    public static final int indexB0 = 41;
    public static final int indexB1 = 5;
    public static final int indexB2 = 0;
    public static final int indexB3 = 5;
    public static final int indexB4 = 5;
    public static final int indexB5 = 59;
    public static final int indexC = 7;
    public static final int indexC1 = 6;
    public static final int indexC2 = 1;
    public static final int indexC3 = 6;
    public static final int indexC4 = 6;
    public static final int indexC5 = 60;
    public static final int indexD = 8;
    public static final int indexD0 = 0;
    public static final int indexD1 = 7;
    public static final int indexD2 = 2;
    public static final int indexD3 = 7;
    public static final int indexD4 = 7;
    public static final int indexD5 = 61;
    public static final int indexE = 9;
    public static final int indexE0 = 1;
    public static final int indexE1 = 8;
    public static final int indexE4 = 8;
    public static final int indexE5 = 62;
    public static final int indexF = 10;
    public static final int indexF0 = 2;
    public static final int indexF1 = 9;
    public static final int indexF2 = 0;
    public static final int indexF3 = 0;
    public static final int indexF4 = 9;
    public static final int indexF5 = 63;
    public static final int indexG = 11;
    public static final int indexG0 = 3;
    public static final int indexG1 = 10;
    public static final int indexG2 = 1;
    public static final int indexG3 = 1;
    public static final int indexG4 = 10;
    /**
     * At 64, the largest index in the class, equal to the last position of the 65-entry
     * styleableThirtyFourth; no array here has a position beyond it.
     */
    public static final int indexG5 = 64;
    public static final int indexH = 12;
    public static final int indexH0 = 4;
    public static final int indexH1 = 11;
    public static final int indexH2 = 2;
    public static final int indexH3 = 2;
    public static final int indexH4 = 11;
    public static final int indexI = 13;
    public static final int indexI0 = 5;
    public static final int indexI1 = 12;
    public static final int indexI3 = 3;
    public static final int indexI4 = 12;
    /**
     * Values ending in 5 do not climb with the letters: indexI5, indexJ5 and indexK5 are 0, 1 and
     * 2, while indexLowerA5 through indexG5 run from 30 up to 64.
     */
    public static final int indexI5 = 0;
    public static final int indexJ = 14;
    public static final int indexJ0 = 6;
    public static final int indexJ1 = 13;
    public static final int indexJ2 = 0;
    public static final int indexJ3 = 4;
    public static final int indexJ4 = 13;
    public static final int indexJ5 = 1;
    public static final int indexK = 15;
    public static final int indexK1 = 14;
    public static final int indexK2 = 1;
    public static final int indexK3 = 5;
    public static final int indexK4 = 14;
    public static final int indexK5 = 2;
    public static final int indexL = 16;
    public static final int indexL0 = 0;
    public static final int indexL1 = 15;
    public static final int indexL2 = 2;
    public static final int indexL3 = 6;
    public static final int indexL4 = 15;
    public static final int indexM0 = 1;
    public static final int indexM1 = 16;
    public static final int indexM2 = 3;
    public static final int indexM3 = 7;
    public static final int indexM4 = 16;
    /**
     * The plain-letter values restart here: indexA through indexL run 5 to 16, then indexN starts
     * again at 0. Alphabetical order of names therefore says nothing about position order.
     */
    public static final int indexN = 0;
    public static final int indexN1 = 19;
    public static final int indexN2 = 4;
    public static final int indexN3 = 8;
    public static final int indexN4 = 17;
    public static final int indexO = 1;
    public static final int indexO0 = 0;
    public static final int indexO1 = 20;
    public static final int indexO2 = 5;
    public static final int indexO3 = 9;
    public static final int indexO4 = 18;
    public static final int indexP = 2;
    public static final int indexP0 = 1;
    public static final int indexP2 = 6;
    public static final int indexP3 = 10;
    public static final int indexP4 = 19;
    public static final int indexQ = 3;
    public static final int indexQ0 = 2;
    public static final int indexQ1 = 0;
    public static final int indexQ2 = 7;
    public static final int indexQ3 = 11;
    public static final int indexQ4 = 20;
    public static final int indexR = 4;
    public static final int indexR1 = 1;
    public static final int indexR2 = 8;
    public static final int indexR3 = 12;
    public static final int indexR4 = 21;
    public static final int indexS = 5;
    public static final int indexS0 = 0;
    public static final int indexS1 = 2;
    public static final int indexS2 = 9;
    public static final int indexS3 = 13;
    public static final int indexS4 = 22;
    public static final int indexT = 6;
    public static final int indexT0 = 1;
    public static final int indexT2 = 10;
    public static final int indexT3 = 14;
    public static final int indexT4 = 23;
    public static final int indexU = 7;
    public static final int indexU1 = 1;
    public static final int indexU2 = 11;
    public static final int indexU3 = 15;
    public static final int indexU4 = 24;
    public static final int indexV = 8;
    public static final int indexV0 = 0;
    public static final int indexV1 = 2;
    public static final int indexV2 = 12;
    public static final int indexV3 = 16;
    public static final int indexV4 = 25;
    public static final int indexW = 9;
    public static final int indexW0 = 1;
    public static final int indexW1 = 3;
    public static final int indexW2 = 13;
    public static final int indexW3 = 17;
    public static final int indexW4 = 26;
    public static final int indexX = 10;
    public static final int indexX0 = 2;
    public static final int indexX1 = 4;
    public static final int indexX2 = 14;
    public static final int indexX3 = 18;
    public static final int indexX4 = 27;
    public static final int indexY = 11;
    public static final int indexY0 = 3;
    public static final int indexY1 = 6;
    public static final int indexY2 = 15;
    public static final int indexY3 = 19;
    public static final int indexY4 = 28;
    public static final int indexZ = 12;
    public static final int indexZ0 = 4;
    public static final int indexZ1 = 7;
    public static final int indexZ2 = 16;
    public static final int indexZ3 = 20;
    public static final int indexZ4 = 29;
    public static final int indexLowerA0 = 13;
    public static final int indexLowerA1 = 5;
    public static final int indexLowerA2 = 8;
    public static final int indexLowerA3 = 17;
    public static final int indexLowerA4 = 21;
    public static final int indexLowerA5 = 30;
    /**
     * Values restart at 0 several times in this lower-case run (indexLowerB, indexLowerK,
     * indexLowerN, indexLowerV). Each restart begins a fresh count, so a position can't be worked
     * out from a neighbouring constant.
     */
    public static final int indexLowerB = 0;
    public static final int indexLowerB0 = 14;
    public static final int indexLowerB1 = 6;
    public static final int indexLowerB2 = 9;
    public static final int indexLowerB3 = 18;
    public static final int indexLowerB4 = 22;
    public static final int indexLowerB5 = 31;
    public static final int indexLowerC = 1;
    public static final int indexLowerC0 = 15;
    public static final int indexLowerC1 = 7;
    public static final int indexLowerC3 = 19;
    public static final int indexLowerC4 = 23;
    public static final int indexLowerC5 = 32;
    public static final int indexLowerD = 2;
    public static final int indexLowerD0 = 16;
    public static final int indexLowerD1 = 28;
    public static final int indexLowerD2 = 0;
    public static final int indexLowerD3 = 20;
    public static final int indexLowerD4 = 24;
    public static final int indexLowerD5 = 33;
    public static final int indexLowerE = 3;
    public static final int indexLowerE0 = 17;
    public static final int indexLowerE1 = 29;
    public static final int indexLowerE2 = 1;
    public static final int indexLowerE4 = 25;
    public static final int indexLowerE5 = 34;
    public static final int indexLowerF = 4;
    public static final int indexLowerF0 = 18;
    public static final int indexLowerF1 = 30;
    public static final int indexLowerF2 = 2;
    public static final int indexLowerF3 = 0;
    public static final int indexLowerF5 = 35;
    public static final int indexLowerG = 5;
    public static final int indexLowerG0 = 19;
    public static final int indexLowerG1 = 31;
    public static final int indexLowerG2 = 3;
    public static final int indexLowerG4 = 0;
    public static final int indexLowerG5 = 36;
    public static final int indexLowerH = 6;
    public static final int indexLowerH0 = 20;
    public static final int indexLowerH1 = 32;
    public static final int indexLowerH2 = 4;
    public static final int indexLowerH3 = 0;
    public static final int indexLowerH4 = 1;
    public static final int indexLowerH5 = 37;
    public static final int indexLowerI = 7;
    public static final int indexLowerI0 = 21;
    public static final int indexLowerI1 = 35;
    public static final int indexLowerI2 = 5;
    public static final int indexLowerI4 = 2;
    public static final int indexLowerI5 = 38;
    public static final int indexLowerJ0 = 22;
    public static final int indexLowerJ1 = 36;
    public static final int indexLowerJ2 = 6;
    public static final int indexLowerJ3 = 0;
    public static final int indexLowerJ4 = 3;
    public static final int indexLowerJ5 = 39;
    public static final int indexLowerK = 0;
    public static final int indexLowerK0 = 23;
    public static final int indexLowerK2 = 7;
    public static final int indexLowerK4 = 4;
    public static final int indexLowerK5 = 40;
    public static final int indexLowerL = 1;
    public static final int indexLowerL0 = 24;
    public static final int indexLowerL1 = 0;
    public static final int indexLowerL2 = 8;
    public static final int indexLowerL3 = 0;
    public static final int indexLowerL4 = 5;
    public static final int indexLowerL5 = 41;
    public static final int indexLowerM0 = 25;
    public static final int indexLowerM2 = 9;
    public static final int indexLowerM3 = 1;
    public static final int indexLowerM4 = 6;
    public static final int indexLowerM5 = 42;
    public static final int indexLowerN = 0;
    public static final int indexLowerN0 = 26;
    public static final int indexLowerN1 = 0;
    public static final int indexLowerN3 = 2;
    public static final int indexLowerN4 = 7;
    public static final int indexLowerN5 = 43;
    public static final int indexLowerO = 1;
    public static final int indexLowerO0 = 27;
    public static final int indexLowerO1 = 1;
    public static final int indexLowerO2 = 0;
    public static final int indexLowerO3 = 3;
    public static final int indexLowerO4 = 8;
    public static final int indexLowerO5 = 44;
    public static final int indexLowerP = 2;
    public static final int indexLowerP0 = 28;
    public static final int indexLowerP2 = 1;
    public static final int indexLowerP3 = 4;
    public static final int indexLowerP4 = 9;
    public static final int indexLowerP5 = 45;
    public static final int indexLowerQ = 3;
    public static final int indexLowerQ0 = 29;
    public static final int indexLowerQ1 = 0;
    public static final int indexLowerQ3 = 5;
    public static final int indexLowerQ4 = 10;
    public static final int indexLowerQ5 = 46;
    public static final int indexLowerR = 4;
    public static final int indexLowerR0 = 30;
    public static final int indexLowerR1 = 1;
    public static final int indexLowerR2 = 0;
    public static final int indexLowerR3 = 6;
    public static final int indexLowerR4 = 12;
    public static final int indexLowerR5 = 47;
    public static final int indexLowerS = 5;
    public static final int indexLowerS0 = 31;
    public static final int indexLowerS1 = 2;
    public static final int indexLowerS2 = 1;
    public static final int indexLowerS3 = 7;
    public static final int indexLowerS4 = 14;
    public static final int indexLowerS5 = 48;
    public static final int indexLowerT = 6;
    public static final int indexLowerT0 = 32;
    public static final int indexLowerT3 = 8;
    public static final int indexLowerT5 = 49;
    public static final int indexLowerU0 = 33;
    public static final int indexLowerU1 = 0;
    public static final int indexLowerU2 = 0;
    public static final int indexLowerU3 = 9;
    public static final int indexLowerU4 = 0;
    public static final int indexLowerU5 = 50;
    public static final int indexLowerV = 0;
    public static final int indexLowerV0 = 34;
    public static final int indexLowerV2 = 1;
    public static final int indexLowerV5 = 51;
    public static final int indexLowerW = 1;
    public static final int indexLowerW0 = 35;
    public static final int indexLowerW1 = 0;
    public static final int indexLowerW3 = 0;
    public static final int indexLowerW4 = 0;
    public static final int indexLowerW5 = 52;
    public static final int indexLowerX = 2;
    public static final int indexLowerX0 = 36;
    public static final int indexLowerX1 = 1;
    public static final int indexLowerX2 = 0;
    public static final int indexLowerX3 = 1;
    public static final int indexLowerX4 = 1;
    public static final int indexLowerX5 = 53;
    public static final int indexLowerY = 3;
    public static final int indexLowerY0 = 37;
    public static final int indexLowerY1 = 2;
    public static final int indexLowerY2 = 1;
    public static final int indexLowerY3 = 2;
    public static final int indexLowerY4 = 2;
    public static final int indexLowerY5 = 54;
    public static final int indexLowerZ = 4;
    public static final int indexLowerZ0 = 39;
    public static final int indexLowerZ1 = 3;
    public static final int indexLowerZ2 = 2;
    public static final int indexLowerZ3 = 3;
    public static final int indexLowerZ4 = 3;
    public static final int indexLowerZ5 = 57;
    /**
     * Eight ids, so positions 0 to 7 are valid. In every array here the ids ascend. Inserting,
     * removing or reordering an id shifts all later positions, and every index constant aimed past
     * that point would then quietly read a different attribute.
     */
    public static final int[] styleableFirst = {16842964, 16843919, 16844096, 2130968879, 2130968900, 2130969120, 2130969121, 2130969394};
    /**
     * With two entries, only positions 0 and 1 are valid.
     */
    public static final int[] styleableSecond = {2130969118, 2130969119};
    public static final int[] styleableThird = {2130968640, 2130968650, 2130968652, 2130969001, 2130969174, 2130969263, 2130969539};
    /**
     * Eighteen ids, at positions 0 to 17. The id 2130969352 sits at position 16 here, at 37 in
     * styleableFifth, at 33 in styleableTenth and at 0 in styleableTwentyFirst. The same attribute
     * therefore needs a different index constant for each array.
     */
    public static final int[] styleableFourth = {16843039, 16843840, 2130968648, 2130968659, 2130968660, 2130968661, 2130968662, 2130968663,
            2130968665, 2130968666, 2130968667, 2130968981, 2130969274, 2130969276, 2130969277, 2130969280,
            2130969352, 2130969355};
    /**
     * Forty-two ids, at positions 0 to 41. This is one of only two arrays long enough for indexA0
     * (40) and indexB0 (41).
     */
    public static final int[] styleableFifth = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968711, 2130968712,
            2130968715, 2130968716, 2130968718, 2130968719, 2130968720, 2130968722, 2130968723, 2130968724,
            2130968725, 2130968726, 2130968727, 2130968728, 2130968733, 2130968734, 2130968735, 2130968737,
            2130968745, 2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968891,
            2130968992, 2130969004, 2130969008, 2130969327, 2130969352, 2130969355, 2130969361, 2130969470,
            2130969474};
    /**
     * Seven ids, at positions 0 to 6. Its last two, 2130969367 and 2130969368, are consecutive,
     * but they are consecutive positions only because no other id falls between them.
     */
    public static final int[] styleableSixth = {2130968710, 2130968729, 2130968730, 2130968731, 2130969350, 2130969367, 2130969368};
    public static final int[] styleableSeventh = {2130968741, 2130968744};
    public static final int[] styleableEighth = {2130968742, 2130969166, 2130969351};
    public static final int[] styleableNinth = {2130968657, 2130968658};
    /**
     * Thirty-seven ids, at positions 0 to 36, so any index of 37 or more is out of range for it.
     */
    public static final int[] styleableTenth = {16842766, 2130968648, 2130968649, 2130968668, 2130968879, 2130968891, 2130968917, 2130968918,
            2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968924, 2130968925, 2130968926,
            2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
            2130968935, 2130968936, 2130968937, 2130968938, 2130968992, 2130969002, 2130969176, 2130969309,
            2130969327, 2130969352, 2130969355, 2130969361, 2130969536};
    /**
     * A single id, so 0 is the only valid position. The same id is also position 0 of
     * styleableNinth.
     */
    public static final int[] styleableEleventh = {2130968657};
    public static final int[] styleableTwelfth = {2130969041, 2130969124};
    public static final int[] styleableThirteenth = {16843017, 16843264, 2130968978};
    /**
     * A single id, so only position 0 is valid.
     */
    public static final int[] styleableFourteenth = {16843296};
    /**
     * Twenty-one ids, at positions 0 to 20.
     */
    public static final int[] styleableFifteenth = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968648, 2130968649, 2130968817,
            2130968879, 2130969003, 2130969005, 2130969006, 2130969007, 2130969009, 2130969010, 2130969327,
            2130969352, 2130969355, 2130969396, 2130969397};
    /**
     * Three ids. Its last two, 2130969350 and 2130969368, also appear in styleableSixth, at
     * positions 4 and 6 there rather than 1 and 2.
     */
    public static final int[] styleableSixteenth = {2130968709, 2130969350, 2130969368};
    /**
     * Ten ids, at positions 0 to 9.
     */
    public static final int[] styleableSeventeenth = {16843277, 2130968841, 2130968842, 2130968843, 2130968844, 2130969262, 2130969316, 2130969559,
            2130969560, 2130969561};
    /**
     * Ten ids. Its first four, 16843191 to 16843194, are positions 0 to 3 here but 1 to 4 in
     * styleableFifteenth, so an index meant for one array is off by one in the other.
     */
    public static final int[] styleableEighteenth = {16843191, 16843192, 16843193, 16843194, 2130969025, 2130969034, 2130969035, 2130969042,
            2130969043, 2130969047};
    /**
     * Same ids in the same order as styleableTwentieth, but the two are separate array objects, so
     * a reference comparison with == between them is false.
     */
    public static final int[] styleableNineteenth = {2130968697, 2130969537};
    public static final int[] styleableTwentieth = {2130968697, 2130969537};
    /** The checkbox's attributes: buttonTint at index 0, useMaterialThemeColors at index 1. */
    public static final int[] checkBox = styleableNineteenth;
    /**
     * checkBox is the very same array object as styleableNineteenth, so these two positions read
     * the same entries through either name. styleableTwentieth holds the same ids in the same
     * order, so the positions fit it too, even though it is a different object.
     */
    public static final int checkBoxButtonTint = 0;
    public static final int checkBoxUseThemeColors = 1;
    /**
     * These two ids are also the last two of styleableFourth, at positions 16 and 17. Here they
     * sit at 0 and 1.
     */
    public static final int[] styleableTwentyFirst = {2130969352, 2130969355};
    /**
     * Shares its last two ids, at positions 1 and 2, with styleableTwentyThird. Only position 0
     * differs between the two arrays.
     */
    public static final int[] styleableTwentySecond = {16843958, 16844159, 2130969123};
    public static final int[] styleableTwentyThird = {16842804, 16844159, 2130969123};
    /**
     * Three ids, at positions 0 to 2.
     */
    public static final int[] styleableTwentyFourth = {2130969257, 2130969401, 2130969496};
    /**
     * Twenty-three ids, at positions 0 to 22.
     */
    public static final int[] styleableTwentyFifth = {16842964, 16842973, 16843039, 2130968879, 2130968985, 2130969024, 2130969026, 2130969028,
            2130969029, 2130969030, 2130969031, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038,
            2130969039, 2130969040, 2130969044, 2130969047, 2130969181, 2130969352, 2130969355};
    public static final int[] styleableTwentySixth = {2130969166};
    public static final int[] styleableTwentySeventh = {2130969021};
    public static final int[] styleableTwentyEighth = {2130968664};
    /**
     * Ten ids, at positions 0 to 9. The run has a gap at 2130968817, so from 2130968818 on,
     * position equals the id minus 2130968813, not minus the first id.
     */
    public static final int[] styleableTwentyNinth = {2130968812, 2130968813, 2130968814, 2130968815, 2130968816, 2130968818, 2130968819, 2130968820,
            2130968821, 2130968822};
    /**
     * Eight ids, at positions 0 to 7.
     */
    public static final int[] styleableThirtieth = {16843039, 2130968610, 2130968625, 2130968645, 2130968648, 2130968649, 2130968879, 2130969172};
    /**
     * Twenty-six ids, at positions 0 to 25. Positions 0 to 22 equal the id minus 2130969414, but
     * 2130969437 is absent, so from 2130969438 on the position is the id minus 2130969415.
     * Position 23, for example, holds 2130969438. Positions here cannot be derived from the id
     * alone.
     */
    public static final int[] styleableThirtyFirst = {2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421,
            2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429,
            2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 2130969438,
            2130969439, 2130969440};
    /**
     * Sixteen ids, at positions 0 to 15.
     */
    public static final int[] styleableThirtySecond = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968966, 2130968975, 2130969445, 2130969473};
    /**
     * A single id, so only position 0 is valid.
     */
    public static final int[] styleableThirtyThird = {2130969471};
    /**
     * Sixty-five ids, at positions 0 to 64, making this the longest array in the class. It is the
     * only one the index values 58 to 64 can address.
     */
    public static final int[] styleableThirtyFourth = {16842766, 16842906, 16843039, 16843071, 16843088, 2130968674, 2130968675, 2130968676, 2130968677,
            2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968684, 2130968823,
            2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968883, 2130968884, 2130968885,
            2130968886, 2130968887, 2130968888, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896,
            2130968897, 2130968898, 2130968901, 2130968987, 2130968988, 2130968989, 2130968990, 2130968995,
            2130968996, 2130968997, 2130968998, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
            2130969297, 2130969298, 2130969299, 2130969305, 2130969306, 2130969307, 2130969352, 2130969355,
            2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969405, 2130969406, 2130969407};
    /**
     * Three ids, at positions 0 to 2. Its first id, 16842804, also opens styleableFifth and
     * styleableTwentyThird, so index 0 reads the same id in all three arrays.
     */
    public static final int[] styleableThirtyFifth = {16842804, 2130968889, 2130968890};
}
