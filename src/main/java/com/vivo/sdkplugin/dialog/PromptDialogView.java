package com.vivo.sdkplugin.dialog;

public class PromptDialogView {
}
