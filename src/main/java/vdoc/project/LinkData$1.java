package vdoc.project;

/*SYNTHETIC*/ class LinkData$1
{
}
