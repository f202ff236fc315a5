/*
 * Declares an empty package-private class with no members.
 */
package ixtazo.nosauthentication.entities;

@SuppressWarnings("unused")
class Dummy
{
};
