/*
 * Holds one level's operand bounds and operation type, fixed once built because every field is
 * final.
 */
package com.ixdatra.mathroadtrip;

/**
 * The operand range of a level and its type ("sum", "diff" or "mult").
 */
class DifficultyLevel {
    final int min;
    final int max;
    final String type;

    DifficultyLevel(int min, int max, String type) {
        this.min = min;
        this.max = max;
        this.type = type;
    }
}
