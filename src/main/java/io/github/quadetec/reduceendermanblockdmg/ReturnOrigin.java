package io.github.quadetec.reduceendermanblockdmg;

import java.util.UUID;

/** A picked-up block's place and data, and when it is due back (epoch millis). */
record ReturnOrigin(UUID world, int x, int y, int z, String blockData, long due) {
    String encode() {
        // Block data last: decode leaves its commas alone.
        return this.world + "," + this.x + "," + this.y + "," + this.z + "," + this.due + "," + this.blockData;
    }

    static ReturnOrigin decode(String value) {
        String[] parts = value.split(",", 6);
        if (parts.length < 6) throw new IllegalArgumentException("expected 6 parts: " + value);
        return new ReturnOrigin(UUID.fromString(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                Integer.parseInt(parts[3]), parts[5], Long.parseLong(parts[4]));
    }
}
