package com.fennovik.acl.persistence;

/**
 * Adds nothing to BasePersistence; callers use its inherited statement methods directly.
 */
public class AclRolePersistance extends BasePersistence {
}
