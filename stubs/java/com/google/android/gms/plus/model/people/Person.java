// Stand-in for Google+ Person (old Play services API).
package com.google.android.gms.plus.model.people;

public interface Person {
	String getDisplayName();
}
