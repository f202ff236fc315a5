/*
 * Declares an empty package-private class with no members or logic.
 */
package ixtazo.nosauthentication.records;

@SuppressWarnings("unused")
class Dummy { };
