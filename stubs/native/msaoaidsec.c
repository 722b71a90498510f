/*
 * Stand-in for the native library of the MSA OAID SDK (libmsaoaidsec.so). It is empty: the app
 * only loads it (System.loadLibrary("msaoaidsec")) and calls nothing in it, so loading succeeds
 * on the JVM. Built by tools/native.sh.
 */
