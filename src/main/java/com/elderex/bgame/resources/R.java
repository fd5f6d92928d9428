package com.elderex.bgame.resources;

public final class R {

	private R() {
	}

	public static final class xml {

		private xml() {
		}

		public static final int jjgamesdk_file_paths = 2131296256;
	}
}
