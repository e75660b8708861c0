/*
 * Declares an empty class with no fields or methods.
 */
package im.utils.data;

public class AltairIMUserinfoDBbean {
}
