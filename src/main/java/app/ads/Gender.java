/*
 * Three gender constants, UNKNOWN first, so its ordinal is zero.
 */
package app.ads;

public enum Gender {
  UNKNOWN, MALE, FEMALE,
}
