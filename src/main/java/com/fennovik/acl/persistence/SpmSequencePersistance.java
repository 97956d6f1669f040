/*
 * Adds nothing to BasePersistence; BusinessBean runs counter and log statements through it.
 */
package com.fennovik.acl.persistence;

public class SpmSequencePersistance extends BasePersistence {
}
