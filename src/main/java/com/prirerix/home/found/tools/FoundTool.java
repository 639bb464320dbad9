package com.prirerix.home.found.tools;

// SKELETON
public class FoundTool {
}
