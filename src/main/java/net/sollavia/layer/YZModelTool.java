/*
 * Static bridge to the sollavia native library for the language setting and for category and
 * domain lookups. Loading the class loads the library first. Language types cross as their int
 * value and return through BIMData.LanguageType.valueOf. The name and code lookups pass their
 * arguments straight through to native code.
 */
package net.sollavia.layer;

class YZModelTool {
	static {
		System.loadLibrary("sollavia");
	}

	/**
	 * Sends only the enum's int code to native code.
	 */
	static void setLanguageType(BIMData.LanguageType type) {
		nativeSetLanguageType(type.value());
	}

	static BIMData.LanguageType getLanguageType() {
		return BIMData.LanguageType.valueOf(nativeGetLanguageType());
	}

	static String getCategoryTypeName(int categoryType) {
		return nativeGetCategoryTypeName(categoryType);
	}

	static String getDomainTypeName(int domainType) {
		return nativeGetDomainTypeName(domainType);
	}

	static int getCategoryType(String categoryName) {
		return nativeGetCategoryType(categoryName);
	}

	static int getDomainType(String domainName) {
		return nativeGetDomainType(domainName);
	}

	static native void nativeSetLanguageType(int language_type);

	static native int nativeGetLanguageType();
	static native String nativeGetCategoryTypeName(int categoryType);

	static native String nativeGetDomainTypeName(int domainType);

	static native int nativeGetCategoryType(String categoryName);

	static native int nativeGetDomainType(String domainName);
}
