// Page frame of the home app's main package: what a WebView renderer runs after the base package's.
var __homePageFrame = "1.0.0";
