package net.minecraft;

/**
 * Stand-in for the game's box: holds an entity whose position lies inside it.
 */
public class class_238 {
    private final double minX;
    private final double minY;
    private final double minZ;
    private final double maxX;
    private final double maxY;
    private final double maxZ;

    private class_238(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    public class_238(class_2338 pos) {
        this(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1);
    }

    public class_238 method_1014(double value) {
        return new class_238(minX - value, minY - value, minZ - value, maxX + value, maxY + value, maxZ + value);
    }

    boolean contains(class_1657 entity) {
        // Tests the entity's position point; the game's entity queries test its whole bounding
        // box.
        return entity.x >= minX && entity.x <= maxX && entity.y >= minY && entity.y <= maxY && entity.z >= minZ && entity.z <= maxZ;
    }
}
