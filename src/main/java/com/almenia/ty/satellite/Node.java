/*
 * A trie node: child nodes keyed by their character, a list of integer indexes, a leaf flag and
 * its own character.
 */
package com.almenia.ty.satellite;

import java.util.ArrayList;
import java.util.HashMap;

// trie node
class Node {
    HashMap<Character, Node> childrenMap = new HashMap<>();
    ArrayList<Integer> satIndexes = new ArrayList<>();
    boolean isLeaf;
    char c;

    public Node() {
    }

    public Node(char c) {
        this.c = c;
    }

}
