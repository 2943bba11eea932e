/*
 * Validates the given Field through FieldUtils when constructed and keeps no state.
 */
package app.reflect;

import java.lang.reflect.Field;

import fieldutil.FieldUtils;

public final class FieldHolder {

  public FieldHolder(Field field) {
    FieldUtils.validate(field);
  }
}
