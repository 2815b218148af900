<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- Help set found by HelpSet.findHelpSet(loader, "main") (gui/VDocHelpSet.java, gui/VisualDOC.java,
     vscript/VisualScript.java). The map holds every help id named in resources/helpkey.properties. -->
<helpset version="2.0">
  <title>VisualDOC Help</title>
  <maps>
    <homeID>VisualDOCHelp</homeID>
    <mapref location="help/map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>help/toc.xml</data>
  </view>
</helpset>
