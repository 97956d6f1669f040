/*
 * Adds nothing to BasePersistence; AccountNoBean uses it to run sel_custno_in_use.
 */
package com.fennovik.acl.persistence;

public class AclBranchPersistance extends BasePersistence {
}
