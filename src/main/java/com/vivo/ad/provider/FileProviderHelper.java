package com.vivo.ad.provider;

import androidx.core.content.FileProvider;

/** The ad SDK's own FileProvider (declared in the manifest), handing downloaded APKs to the installer. */
public class FileProviderHelper extends FileProvider {
}
