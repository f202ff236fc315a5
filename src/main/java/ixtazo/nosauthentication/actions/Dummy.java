package ixtazo.nosauthentication.actions;

// Placeholder class for this package.
class Dummy
{
}
