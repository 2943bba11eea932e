/*
 * Method-less type that Platform discovers through ServiceLoader.
 */
package base;

interface RegexCompiler {}
