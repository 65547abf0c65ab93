package com.almenia.ty.satellite.Utils;

import com.almenia.ty.satellite.Satellite;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Prefix search over satellite names. A name is keyed without its two-character prefix ("0 "),
 * lowercased, and every node keeps the list positions of the names passing through it.
 */
public class Trie {
    private final Node root = new Node();

    public void initSatList(ArrayList<Satellite> satellites) {
        for (int i = 0; i < satellites.size(); i++) {
            // Indexes are list positions, so the trie must be rebuilt if the list is reordered or
            // shrunk.
            insert(satellites.get(i).getName(), i);
        }
    }

    public void initStrList(ArrayList<String> names) {
        for (int i = 0; i < names.size(); i++) {
            insert(names.get(i), i);
        }
    }

    /** Adds a raw name such as "0 ISS (ZARYA)" found at the given list position. */
    public void insert(String name, int index) {
        Node node = root;
        // The root holds every index, so an empty prefix returns all positions.
        node.satIndexes.add(index);
        // Names shorter than two characters throw here. Lowercasing uses the default locale.
        for (char c : name.substring(2).toLowerCase().toCharArray()) {
            Node child = node.childrenMap.get(c);
            if (child == null) {
                child = new Node(c);
                node.childrenMap.put(c, child);
            }
            child.satIndexes.add(index);
            node = child;
        }
        node.isLeaf = true;
    }

    /** Positions of the names starting with the lowercase prefix, or null when none does. */
    public HashSet<Integer> startsWith(String prefix) {
        Node node = root;
        // The prefix is neither lowercased nor stripped here.
        for (char c : prefix.toCharArray()) {
            node = node.childrenMap.get(c);
            if (node == null) {
                return null;
            }
        }
        // This is the trie's own set, not a copy.
        return node.satIndexes;
    }
}
