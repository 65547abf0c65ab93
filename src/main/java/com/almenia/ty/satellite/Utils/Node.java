/*
 * One trie node: child nodes keyed by character, the node's own character c, a set of satellite
 * indexes and an isLeaf flag.
 */
package com.almenia.ty.satellite.Utils;

import java.util.HashMap;
import java.util.HashSet;

class Node {

    HashMap<Character, Node> childrenMap;
    HashSet<Integer> satIndexes;
    char c;
    boolean isLeaf;

    public Node() {
        this.childrenMap = new HashMap<>();
        this.satIndexes = new HashSet<>();
    }

    public Node(char c) {
        this.childrenMap = new HashMap<>();
        this.satIndexes = new HashSet<>();
        this.c = c;
    }
}
