package com.payu.base;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static int payu_merchant_logo = 0x7f080426;
	}

	public static final class string {
		private string() {
		}

		public static int app_name = 0x7f13004f;
	}
}
