package com.almenia.ty.satellite;

import java.util.ArrayList;

/**
 * Prefix search used by the older search fragments: keys come already stripped and lowercased,
 * and every node keeps the list positions of the keys passing through it.
 */
public class Trie {
    private final Node root = new Node();

    public void insertSat(String key, int index) {
        Node node = root;
        // The root holds every index, so an empty prefix returns all positions.
        node.satIndexes.add(index);
        for (char c : key.toCharArray()) {
            Node child = node.childrenMap.get(c);
            if (child == null) {
                child = new Node(c);
                node.childrenMap.put(c, child);
            }
            // Indexes are kept in a list, so inserting the same index twice stores it twice.
            child.satIndexes.add(index);
            node = child;
        }
        node.isLeaf = true;
    }

    /** Positions of the keys starting with prefix, or null when none does. */
    public ArrayList<Integer> startsWith(String prefix) {
        Node node = root;
        for (char c : prefix.toCharArray()) {
            node = node.childrenMap.get(c);
            if (node == null) {
                return null;
            }
        }
        // This is the node's own list; changing it changes the trie.
        return node.satIndexes;
    }
}
