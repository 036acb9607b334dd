/*
 * Stand-in for the maker's native RalreVex2D engine, which can't be had: an empty shared library,
 * so that activityMain's System.loadLibrary("RalreVex2D") runs as written. The engine's calls are
 * served by the Java stand-in beside this file.
 */
typedef int ht2_empty_unit;
