/*
 * Declares an empty public class with no fields or methods.
 */
package gui.pla;

public class Data2{
}
