package com.evratec;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evratec.common.Util;

import org.junit.Test;

public class UtilTest {

	@Test
	public void specialCharacterCheckFindsOneAnywhereInTheText() {
		assertTrue(Util.checkSpecialCharacter("ab#"));
		assertTrue(Util.checkSpecialCharacter("#"));
		assertFalse(Util.checkSpecialCharacter("제인 Jane 2015"));
	}
}
