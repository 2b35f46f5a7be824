package io.files

/**
 * Specifies the order of directory walk operations.
 */
public enum class WalkDirection {
    /**
     * Directory itself is visited before its files.
     */
    TOP_DOWN,
    /**
     * Directory itself is visited after its files.
     */
    BOTTOM_UP
}
