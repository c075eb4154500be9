// Base package of the container: the framework code the service runs before an app.
var __mscBaseVersion = "1.0.0";
