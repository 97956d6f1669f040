/*
 * Adds nothing to BasePersistence; callers use its inherited statement methods directly.
 */
package com.fennovik.acl.persistence;

public class AclCustOrgPersistance extends BasePersistence {
}
