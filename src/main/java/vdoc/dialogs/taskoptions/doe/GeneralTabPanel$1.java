package vdoc.dialogs.taskoptions.doe;

/**
 * synthetic access class for the private inner class MyEventHandler
 */
class GeneralTabPanel$1 {}
