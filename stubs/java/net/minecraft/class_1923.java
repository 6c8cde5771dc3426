// Stand-in for Minecraft's chunk position; the packed form holds x in the low 32 bits, z above.
package net.minecraft;

public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        field_9181 = x;
        field_9180 = z;
    }

    public int method_8326() {
        return field_9181 << 4;
    }

    public int method_8328() {
        return field_9180 << 4;
    }

    public long method_8324() {
        return method_8331(field_9181, field_9180);
    }

    public static long method_8331(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }

    public static int method_8325(long packed) {
        return (int) packed;
    }

    public static int method_8332(long packed) {
        return (int) (packed >>> 32);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 other && other.field_9181 == field_9181 && other.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        // This stub hashes the packed long, while Minecraft's chunk position mixes x and z with
        // its own formula.
        return Long.hashCode(method_8324());
    }
}
