// Base package of the container: the page frame a WebView renderer runs before an app page.
var __mscPageFrameVersion = "1.0.0";
