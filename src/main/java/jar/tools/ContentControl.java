/*
 * Declares an empty public class with no fields or methods.
 */
package jar.tools;

public class ContentControl {

}
