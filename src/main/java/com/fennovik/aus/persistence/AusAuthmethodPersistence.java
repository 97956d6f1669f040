/*
 * Adds nothing to BasePersistence; callers use its inherited statement methods directly.
 */
package com.fennovik.aus.persistence;

import com.fennovik.acl.persistence.BasePersistence;

public class AusAuthmethodPersistence extends BasePersistence {
}
