/* Stand-in for the app's native library "jpgt": the app loads it at start and calls nothing in
   it, so it is empty. The build compiles it with gcc and the tests find it on java.library.path. */
