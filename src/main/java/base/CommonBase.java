package base;

/**
 * Common superclass of the static helper classes in this package; it holds no members.
 */
abstract class CommonBase {}
