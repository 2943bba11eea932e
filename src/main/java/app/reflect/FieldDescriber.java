/*
 * Single-method contract that turns a reflected Field into a description string.
 */
package app.reflect;

import java.lang.reflect.Field;

public interface FieldDescriber {

  String describe(Field field);
}
