/*
 * Declares an empty package-private class with no fields or methods.
 */
package ixtazo.nosauthentication.structures;

@SuppressWarnings("unused")
class Dummy
{
}
