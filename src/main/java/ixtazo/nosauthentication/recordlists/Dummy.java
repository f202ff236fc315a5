/*
 * Declares an empty package-private class with no members or behaviour.
 */
package ixtazo.nosauthentication.recordlists;

@SuppressWarnings("unused")
class Dummy
{
}
