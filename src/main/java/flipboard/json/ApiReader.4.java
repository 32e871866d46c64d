package flipboard.json;

import flipboard.model.ServiceConfig;
import java.io.IOException;

public final class ApiReader extends JsonReader {

    private ServiceConfig readConfigService() throws IOException {
        if (beginObject()) {
            ServiceConfig config = new ServiceConfig();
            LOOP: while (true) {
                switch (current) {
                case 34: /* " */
                    switch (next()) {
                    case 97: /* a */
                        if (matchLiteral("ConfigService", "authentication", 1)) {
                            switch (next()) {
                            case 68: /* D */
                                if (matchLiteral("ConfigService", "authenticationDomainURL", 15)) {
                                    switch (next()) {
                                    case 34: /* " */ if (readStringStart()) config.authenticationDomainUrl = readString(); continue;
                                    case 115: /* s */ if (matchString("ConfigService", "authenticationDomainURLs", 24)) config.authenticationDomainUrls = readStringList(); continue;
                                    default: readKeyTail("ConfigService", "authenticationDomainURL"); continue;
                                    }
                                } else continue;
                            case 69: /* E */
                                switch (next()) {
                                case 110: /* n */ if (matchString("ConfigService", "authenticationEndPoint", 16)) config.authenticationEndPoint = readString(); continue;
                                case 120: /* x */ if (matchString("ConfigService", "authenticationExternalURLs", 16)) config.authenticationExternalUrls = readStringList(); continue;
                                default: readKeyTail("ConfigService", "authenticationE"); continue;
                                }
                            case 77: /* M */ if (matchString("ConfigService", "authenticationMode", 15)) config.authenticationMode = readString(); continue;
                            case 85: /* U */ if (matchString("ConfigService", "authenticationUserNameKey", 15)) config.authenticationUserNameKey = readString(); continue;
                            default: readKeyTail("ConfigService", "authentication"); continue;
                            }
                        } else continue;
                    case 99: /* c */
                        switch (next()) {
                        case 111: /* o */ if (matchString("ConfigService", "contentDomainURLs", 2)) config.tags = readStringList(); continue;
                        case 97: /* a */
                            switch (next()) {
                            case 108: /* l */
                                if (matchLiteral("ConfigService", "callToAction", 3)) {
                                    switch (next()) {
                                    case 66: /* B */
                                        if (matchLiteral("ConfigService", "callToActionButton", 13)) {
                                            switch (next()) {
                                            case 76: /* L */
                                                if (matchLiteral("ConfigService", "callToActionButtonLinkForNon", 19)) {
                                                    switch (next()) {
                                                    case 83: /* S */
                                                        if (matchLiteral("ConfigService", "callToActionButtonLinkForNonSubscriber", 29)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionButtonLinkForNonSubscriberNoSub", 39)) config.muteOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.muteOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionButtonLinkForNonSubscriber"); continue;
                                                            }
                                                        } else continue;
                                                    case 65: /* A */
                                                        if (matchLiteral("ConfigService", "callToActionButtonLinkForNonAuthenticated", 29)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionButtonLinkForNonAuthenticatedNoSub", 42)) config.unblockOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.unblockOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionButtonLinkForNonAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    default: readKeyTail("ConfigService", "callToActionButtonLinkForNon"); continue;
                                                    }
                                                } else continue;
                                            case 84: /* T */
                                                if (matchLiteral("ConfigService", "callToActionButtonTitleForNon", 19)) {
                                                    switch (next()) {
                                                    case 83: /* S */
                                                        if (matchLiteral("ConfigService", "callToActionButtonTitleForNonSubscriber", 30)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionButtonTitleForNonSubscriberNoSub", 40)) config.blockOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.blockOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionButtonTitleForNonSubscriber"); continue;
                                                            }
                                                        } else continue;
                                                    case 65: /* A */
                                                        if (matchLiteral("ConfigService", "callToActionButtonTitleForNonAuthenticated", 30)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionButtonTitleForNonAuthenticatedNoSub", 43)) config.followOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.followOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionButtonTitleForNonAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    default: readKeyTail("ConfigService", "callToActionButtonTitleForNon"); continue;
                                                    }
                                                } else continue;
                                            default: readKeyTail("ConfigService", "callToActionButton"); continue;
                                            }
                                        } else continue;
                                    case 76: /* L */
                                        if (matchLiteral("ConfigService", "callToActionLeadPrompt", 13)) {
                                            switch (next()) {
                                            case 83: /* S */
                                                switch (next()) {
                                                case 105: /* i */
                                                    if (matchLiteral("ConfigService", "callToActionLeadPromptSignIn", 24)) {
                                                        switch (next()) {
                                                        case 66: /* B */
                                                            if (matchLiteral("ConfigService", "callToActionLeadPromptSignInBoldSubstring", 29)) {
                                                                switch (next()) {
                                                                case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptSignInBoldSubstringNoSub", 42)) config.replyOff = readString(); continue;
                                                                case 34: /* " */ if (readStringStart()) config.replyOn = readString(); continue;
                                                                default: readKeyTail("ConfigService", "callToActionLeadPromptSignInBoldSubstring"); continue;
                                                                }
                                                            } else continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptSignInNoSub", 29)) config.shareOff = readString(); continue;
                                                        case 34: /* " */ if (readStringStart()) config.shareOn = readString(); continue;
                                                        default: readKeyTail("ConfigService", "callToActionLeadPromptSignIn"); continue;
                                                        }
                                                    } else continue;
                                                case 117: /* u */
                                                    if (matchLiteral("ConfigService", "callToActionLeadPromptSubscribe", 24)) {
                                                        switch (next()) {
                                                        case 66: /* B */
                                                            if (matchLiteral("ConfigService", "callToActionLeadPromptSubscribeBoldSubstring", 32)) {
                                                                switch (next()) {
                                                                case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptSubscribeBoldSubstringNoSub", 45)) config.mentionOff = readString(); continue;
                                                                case 34: /* " */ if (readStringStart()) config.mentionOn = readString(); continue;
                                                                default: readKeyTail("ConfigService", "callToActionLeadPromptSubscribeBoldSubstring"); continue;
                                                                }
                                                            } else continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptSubscribeNoSub", 32)) config.deleteOff = readString(); continue;
                                                        case 34: /* " */ if (readStringStart()) config.deleteOn = readString(); continue;
                                                        default: readKeyTail("ConfigService", "callToActionLeadPromptSubscribe"); continue;
                                                        }
                                                    } else continue;
                                                default: readKeyTail("ConfigService", "callToActionLeadPromptS"); continue;
                                                }
                                            case 85: /* U */
                                                if (matchLiteral("ConfigService", "callToActionLeadPromptUpgrade", 23)) {
                                                    switch (next()) {
                                                    case 66: /* B */
                                                        if (matchLiteral("ConfigService", "callToActionLeadPromptUpgradeBoldSubstring", 30)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptUpgradeBoldSubstringNoSub", 43)) config.favoriteOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.favoriteOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionLeadPromptUpgradeBoldSubstring"); continue;
                                                            }
                                                        } else continue;
                                                    case 78: /* N */ if (matchString("ConfigService", "callToActionLeadPromptUpgradeNoSub", 30)) config.retweetOff = readString(); continue;
                                                    case 34: /* " */ if (readStringStart()) config.retweetOn = readString(); continue;
                                                    default: readKeyTail("ConfigService", "callToActionLeadPromptUpgrade"); continue;
                                                    }
                                                } else continue;
                                            case 87: /* W */
                                                if (matchLiteral("ConfigService", "callToActionLeadPromptWantFullAccess", 23)) {
                                                    switch (next()) {
                                                    case 66: /* B */ if (matchString("ConfigService", "callToActionLeadPromptWantFullAccessBoldSubstring", 37)) config.logoutLabel = readString(); continue;
                                                    case 34: /* " */ if (readStringStart()) config.loginLabel = readString(); continue;
                                                    default: readKeyTail("ConfigService", "callToActionLeadPromptWantFullAccess"); continue;
                                                    }
                                                } else continue;
                                            default: readKeyTail("ConfigService", "callToActionLeadPrompt"); continue;
                                            }
                                        } else continue;
                                    case 83: /* S */
                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptFor", 13)) {
                                            switch (next()) {
                                            case 83: /* S */
                                                if (matchLiteral("ConfigService", "callToActionSubscribePromptForSmartphone", 31)) {
                                                    switch (next()) {
                                                    case 65: /* A */
                                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticated", 41)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticatedNoSub", 54)) config.abuseOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.abuseOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptForSmartphoneAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    case 78: /* N */
                                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticated", 41)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub", 57)) config.reportOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.reportOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptForSmartphoneNonAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    default: readKeyTail("ConfigService", "callToActionSubscribePromptForSmartphone"); continue;
                                                    }
                                                } else continue;
                                            case 84: /* T */
                                                if (matchLiteral("ConfigService", "callToActionSubscribePromptForTablet", 31)) {
                                                    switch (next()) {
                                                    case 65: /* A */
                                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptForTabletAuthenticated", 37)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionSubscribePromptForTabletAuthenticatedNoSub", 50)) config.spamOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.spamOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptForTabletAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    case 78: /* N */
                                                        if (matchLiteral("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticated", 37)) {
                                                            switch (next()) {
                                                            case 78: /* N */ if (matchString("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticatedNoSub", 53)) config.unmuteOff = readString(); continue;
                                                            case 34: /* " */ if (readStringStart()) config.unmuteOn = readString(); continue;
                                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptForTabletNonAuthenticated"); continue;
                                                            }
                                                        } else continue;
                                                    default: readKeyTail("ConfigService", "callToActionSubscribePromptForTablet"); continue;
                                                    }
                                                } else continue;
                                            default: readKeyTail("ConfigService", "callToActionSubscribePromptFor"); continue;
                                            }
                                        } else continue;
                                    case 85: /* U */
                                        if (matchLiteral("ConfigService", "callToActionUpgradePromptFor", 13)) {
                                            switch (next()) {
                                            case 83: /* S */
                                                if (matchLiteral("ConfigService", "callToActionUpgradePromptForSmartphone", 29)) {
                                                    switch (next()) {
                                                    case 78: /* N */ if (matchString("ConfigService", "callToActionUpgradePromptForSmartphoneNoSub", 39)) config.pinOff = readString(); continue;
                                                    case 34: /* " */ if (readStringStart()) config.pinOn = readString(); continue;
                                                    default: readKeyTail("ConfigService", "callToActionUpgradePromptForSmartphone"); continue;
                                                    }
                                                } else continue;
                                            case 84: /* T */
                                                if (matchLiteral("ConfigService", "callToActionUpgradePromptForTablet", 29)) {
                                                    switch (next()) {
                                                    case 78: /* N */ if (matchString("ConfigService", "callToActionUpgradePromptForTabletNoSub", 35)) config.promoteOff = readString(); continue;
                                                    case 34: /* " */ if (readStringStart()) config.promoteOn = readString(); continue;
                                                    default: readKeyTail("ConfigService", "callToActionUpgradePromptForTablet"); continue;
                                                    }
                                                } else continue;
                                            default: readKeyTail("ConfigService", "callToActionUpgradePromptFor"); continue;
                                            }
                                        } else continue;
                                    default: readKeyTail("ConfigService", "callToAction"); continue;
                                    }
                                } else continue;
                            case 110: /* n */
                                switch (next()) {
                                case 67: /* C */ if (matchString("ConfigService", "canCompose", 4)) config.canCompose = readBoolean(); continue;
                                case 83: /* S */
                                    if (matchLiteral("ConfigService", "canSh", 4)) {
                                        switch (next()) {
                                        case 111: /* o */ if (matchString("ConfigService", "canShowAuthorSection", 6)) config.visible = readBoolean(); continue;
                                        case 97: /* a */ if (matchString("ConfigService", "canShare", 6)) config.enabled = readBoolean(); continue;
                                        default: readKeyTail("ConfigService", "canSh"); continue;
                                        }
                                    } else continue;
                                case 82: /* R */ if (matchString("ConfigService", "canRead", 4)) config.isActive = readBoolean(); continue;
                                default: readKeyTail("ConfigService", "can"); continue;
                                }
                            default: readKeyTail("ConfigService", "ca"); continue;
                            }
                        default: readKeyTail("ConfigService", "c"); continue;
                        }
                    case 100: /* d */
                        switch (next()) {
                        case 101: /* e */
                            switch (next()) {
                            case 102: /* f */ if (matchString("ConfigService", "defaultShareTextEnabled", 3)) config.collapsible = readBoolean(); continue;
                            case 115: /* s */ if (matchString("ConfigService", "description", 3)) config.descriptionString = readString(); continue;
                            default: readKeyTail("ConfigService", "de"); continue;
                            }
                        case 105: /* i */
                            if (matchLiteral("ConfigService", "display", 2)) {
                                switch (next()) {
                                case 85: /* U */ if (matchString("ConfigService", "displayUserNameInAvatarPopOver", 8)) config.hidden = readBoolean(); continue;
                                case 78: /* N */ if (matchString("ConfigService", "displayNameKey", 8)) config.displayNameKey = readString(); continue;
                                default: readKeyTail("ConfigService", "display"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "d"); continue;
                        }
                    case 102: /* f */
                        if (matchLiteral("ConfigService", "followA", 1)) {
                            switch (next()) {
                            case 108: /* l */
                                if (matchLiteral("ConfigService", "followAlertTitle", 8)) {
                                    switch (next()) {
                                    case 75: /* K */ if (matchString("ConfigService", "followAlertTitleKey", 17)) config.followAlertTitleKey = readString(); continue;
                                    case 34: /* " */ if (readStringStart()) config.replyFormat = readString(); continue;
                                    default: readKeyTail("ConfigService", "followAlertTitle"); continue;
                                    }
                                } else continue;
                            case 99: /* c */ if (matchString("ConfigService", "followActionType", 8)) config.shareFormat = readString(); continue;
                            default: readKeyTail("ConfigService", "followA"); continue;
                            }
                        } else continue;
                    case 104: /* h */
                        switch (next()) {
                        case 97: /* a */ if (matchString("ConfigService", "hasCustomItemTerm", 2)) config.hasCustomItemTerm = readBoolean(); continue;
                        case 105: /* i */
                            if (matchLiteral("ConfigService", "hide", 2)) {
                                switch (next()) {
                                case 76: /* L */ if (matchString("ConfigService", "hideLikesInSocialCard", 5)) config.hideLikesInSocialCard = readBoolean(); continue;
                                case 83: /* S */ if (matchString("ConfigService", "hideSharedByPrefix", 5)) config.hideSharedByPrefix = readBoolean(); continue;
                                case 84: /* T */ if (matchString("ConfigService", "hideTableSubTitlesInSocialCard", 5)) config.hideTableSubTitlesInSocialCard = readBoolean(); continue;
                                default: readKeyTail("ConfigService", "hide"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "h"); continue;
                        }
                    case 105: /* i */
                        switch (next()) {
                        case 115: /* s */
                            switch (next()) {
                            case 83: /* S */ if (matchString("ConfigService", "isSubscriptionService", 3)) config.isDefaultLocale = readBoolean(); continue;
                            case 70: /* F */ if (matchString("ConfigService", "isFavicon", 3)) config.isFavicon = readBoolean(); continue;
                            default: readKeyTail("ConfigService", "is"); continue;
                            }
                        case 100: /* d */ if (matchString("ConfigService", "id", 2)) config.fallbackName = readString(); continue;
                        case 99: /* c */
                            if (matchLiteral("ConfigService", "icon", 2)) {
                                switch (next()) {
                                case 51: /* 3 */
                                    if (matchLiteral("ConfigService", "icon32", 5)) {
                                        switch (next()) {
                                        case 79: /* O */ if (matchString("ConfigService", "icon32OpaqueURL", 7)) config.tooltipText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon32URL", 7)) config.descriptionText = readString(); continue;
                                        case 71: /* G */ if (matchString("ConfigService", "icon32GrayURL", 7)) config.extraText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon32"); continue;
                                        }
                                    } else continue;
                                case 65: /* A */ if (matchString("ConfigService", "iconAttributionGrayURL", 5)) config.iconUrl = readString(); continue;
                                case 34: /* " */ if (readStringStart()) config.iconString = readString(); continue;
                                case 57: /* 9 */
                                    if (matchLiteral("ConfigService", "icon96", 5)) {
                                        switch (next()) {
                                        case 71: /* G */ if (matchString("ConfigService", "icon96GrayURL", 7)) config.primaryKey = readString(); continue;
                                        case 79: /* O */ if (matchString("ConfigService", "icon96OpaqueURL", 7)) config.prefixText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon96URL", 7)) config.emptyText = readString(); continue;
                                        case 65: /* A */ if (matchString("ConfigService", "icon96ActionURL", 7)) config.longName = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon96"); continue;
                                        }
                                    } else continue;
                                case 54: /* 6 */
                                    if (matchLiteral("ConfigService", "icon64", 5)) {
                                        switch (next()) {
                                        case 71: /* G */ if (matchString("ConfigService", "icon64GrayURL", 7)) config.title = readString(); continue;
                                        case 79: /* O */ if (matchString("ConfigService", "icon64OpaqueURL", 7)) config.valueText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon64URL", 7)) config.placeholderText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon64"); continue;
                                        }
                                    } else continue;
                                case 52: /* 4 */
                                    if (matchLiteral("ConfigService", "icon48", 5)) {
                                        switch (next()) {
                                        case 65: /* A */ if (matchString("ConfigService", "icon48ActionURL", 7)) config.shortName = readString(); continue;
                                        case 71: /* G */ if (matchString("ConfigService", "icon48GrayURL", 7)) config.notesText = readString(); continue;
                                        case 79: /* O */ if (matchString("ConfigService", "icon48OpaqueURL", 7)) config.labelText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon48URL", 7)) config.noticeText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon48"); continue;
                                        }
                                    } else continue;
                                case 50: /* 2 */
                                    if (matchLiteral("ConfigService", "icon24", 5)) {
                                        switch (next()) {
                                        case 79: /* O */ if (matchString("ConfigService", "icon24OpaqueURL", 7)) config.hintText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon24URL", 7)) config.summaryText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon24"); continue;
                                        }
                                    } else continue;
                                case 49: /* 1 */
                                    switch (next()) {
                                    case 50: /* 2 */
                                        if (matchLiteral("ConfigService", "icon128", 6)) {
                                            switch (next()) {
                                            case 79: /* O */ if (matchString("ConfigService", "icon128OpaqueURL", 8)) config.suffixText = readString(); continue;
                                            case 85: /* U */ if (matchString("ConfigService", "icon128URL", 8)) config.errorText = readString(); continue;
                                            default: readKeyTail("ConfigService", "icon128"); continue;
                                            }
                                        } else continue;
                                    case 54: /* 6 */
                                        switch (next()) {
                                        case 79: /* O */ if (matchString("ConfigService", "icon16OpaqueURL", 7)) config.helpText = readString(); continue;
                                        case 85: /* U */ if (matchString("ConfigService", "icon16URL", 7)) config.statusText = readString(); continue;
                                        default: readKeyTail("ConfigService", "icon16"); continue;
                                        }
                                    default: readKeyTail("ConfigService", "icon1"); continue;
                                    }
                                default: readKeyTail("ConfigService", "icon"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "i"); continue;
                        }
                    case 108: /* l */
                        switch (next()) {
                        case 111: /* o */
                            if (matchLiteral("ConfigService", "loginPageTablet", 2)) {
                                switch (next()) {
                                case 76: /* L */
                                    if (matchLiteral("ConfigService", "loginPageTabletLandscape", 16)) {
                                        switch (next()) {
                                        case 87: /* W */ if (matchString("ConfigService", "loginPageTabletLandscapeWidth", 25)) config.maxVideos = readInt(); continue;
                                        case 72: /* H */ if (matchString("ConfigService", "loginPageTabletLandscapeHeight", 25)) config.pollIntervalSeconds = readInt(); continue;
                                        default: readKeyTail("ConfigService", "loginPageTabletLandscape"); continue;
                                        }
                                    } else continue;
                                case 80: /* P */
                                    if (matchLiteral("ConfigService", "loginPageTabletPortrait", 16)) {
                                        switch (next()) {
                                        case 72: /* H */ if (matchString("ConfigService", "loginPageTabletPortraitHeight", 24)) config.maxImages = readInt(); continue;
                                        case 87: /* W */ if (matchString("ConfigService", "loginPageTabletPortraitWidth", 24)) config.maxTextLength = readInt(); continue;
                                        default: readKeyTail("ConfigService", "loginPageTabletPortrait"); continue;
                                        }
                                    } else continue;
                                default: readKeyTail("ConfigService", "loginPageTablet"); continue;
                                }
                            } else continue;
                        case 105: /* i */
                            if (matchLiteral("ConfigService", "like", 2)) {
                                switch (next()) {
                                case 65: /* A */
                                    switch (next()) {
                                    case 108: /* l */ if (matchString("ConfigService", "likeAlertTitleKey", 6)) config.hashtagFormat = readString(); continue;
                                    case 99: /* c */ if (matchString("ConfigService", "likeActionType", 6)) config.signupUrl = readString(); continue;
                                    default: readKeyTail("ConfigService", "likeA"); continue;
                                    }
                                case 73: /* I */ if (matchString("ConfigService", "likeIconStyle", 5)) config.bio = readString(); continue;
                                default: readKeyTail("ConfigService", "like"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "l"); continue;
                        }
                    case 109: /* m */
                        switch (next()) {
                        case 105: /* i */ if (matchString("ConfigService", "minVersion", 2)) config.sortOrder = readInt(); continue;
                        case 101: /* e */
                            if (matchLiteral("ConfigService", "metering", 2)) {
                                switch (next()) {
                                case 77: /* M */ if (matchString("ConfigService", "meteringMaxArticleCountPerSession", 9)) config.retryCount = readInt(); continue;
                                case 73: /* I */ if (matchString("ConfigService", "meteringInterstitialBackgroundUrl", 9)) config.interstitialImageUrl = readString(); continue;
                                case 85: /* U */ if (matchString("ConfigService", "meteringUnitsPerSession", 9)) config.cacheCount = readInt(); continue;
                                case 82: /* R */
                                    switch (next()) {
                                    case 101: /* e */ if (matchString("ConfigService", "meteringReadArticleExpirationTime", 10)) config.cacheTtlMillis = readLong(); continue;
                                    case 111: /* o */ if (matchString("ConfigService", "meteringRoadblockBackgroundUrl", 10)) config.roadblockImageUrl = readString(); continue;
                                    default: readKeyTail("ConfigService", "meteringR"); continue;
                                    }
                                case 84: /* T */ if (matchString("ConfigService", "meteringTimeUnit", 9)) config.cacheUnit = readString(); continue;
                                default: readKeyTail("ConfigService", "metering"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "m"); continue;
                        }
                    case 110: /* n */
                        if (matchString("ConfigService", "newestCommentsFirst", 1)) config.isFollowing = readBoolean(); continue;
                    case 112: /* p */
                        switch (next()) {
                        case 108: /* l */
                            if (matchLiteral("ConfigService", "plural", 2)) {
                                switch (next()) {
                                case 71: /* G */ if (matchString("ConfigService", "pluralGenericItemStringKey", 7)) config.logoutPath = readString(); continue;
                                case 83: /* S */
                                    if (matchLiteral("ConfigService", "pluralShare", 7)) {
                                        switch (next()) {
                                        case 84: /* T */ if (matchString("ConfigService", "pluralShareTargetDisplayNameKey", 12)) config.followUrl = readString(); continue;
                                        case 73: /* I */ if (matchString("ConfigService", "pluralShareItemStringKey", 12)) config.bannerUrl = readString(); continue;
                                        default: readKeyTail("ConfigService", "pluralShare"); continue;
                                        }
                                    } else continue;
                                default: readKeyTail("ConfigService", "plural"); continue;
                                }
                            } else continue;
                        case 114: /* r */
                            switch (next()) {
                            case 101: /* e */ if (matchString("ConfigService", "preserveFSSWhenNavigatingSubsections", 3)) config.needsRefresh = readBoolean(); continue;
                            case 105: /* i */ if (matchString("ConfigService", "primaryShareButtonTitleKey", 3)) config.followPath = readString(); continue;
                            case 111: /* o */ if (matchString("ConfigService", "profilePopOverUserNameFormat", 3)) config.screenName = readString(); continue;
                            default: readKeyTail("ConfigService", "pr"); continue;
                            }
                        case 97: /* a */
                            if (matchLiteral("ConfigService", "pastTense", 2)) {
                                switch (next()) {
                                case 83: /* S */ if (matchString("ConfigService", "pastTenseShareAlertTitleKey", 10)) config.shareUrl = readString(); continue;
                                case 76: /* L */ if (matchString("ConfigService", "pastTenseLikeAlertTitleKey", 10)) config.blockPath = readString(); continue;
                                default: readKeyTail("ConfigService", "pastTense"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "p"); continue;
                        }
                    case 114: /* r */ if (matchString("ConfigService", "resizeLoginPageToFitWhenKeyboardVisible", 1)) config.supportsImages = readBoolean(); continue;
                    case 115: /* s */
                        switch (next()) {
                        case 99: /* c */ if (matchString("ConfigService", "scaleToFitLoginPage", 2)) config.isSuspended = readBoolean(); continue;
                        case 101: /* e */
                            switch (next()) {
                            case 99: /* c */ if (matchString("ConfigService", "secondaryShareButtonTitleKey", 3)) config.unfollowPath = readString(); continue;
                            case 114: /* r */
                                if (matchLiteral("ConfigService", "serviceLoginDescription", 3)) {
                                    switch (next()) {
                                    case 75: /* K */ if (matchString("ConfigService", "serviceLoginDescriptionKey", 24)) config.localeTag = readString(); continue;
                                    case 34: /* " */ if (readStringStart()) config.serviceLoginDescription = readString(); continue;
                                    default: readKeyTail("ConfigService", "serviceLoginDescription"); continue;
                                    }
                                } else continue;
                            case 116: /* t */ if (matchString("ConfigService", "settings", 3)) config.entries = parseSettingList(); continue;
                            default: readKeyTail("ConfigService", "se"); continue;
                            }
                        case 105: /* i */
                            if (matchLiteral("ConfigService", "singular", 2)) {
                                switch (next()) {
                                case 83: /* S */ if (matchString("ConfigService", "singularShareItemStringKey", 9)) config.avatarUrl = readString(); continue;
                                case 71: /* G */ if (matchString("ConfigService", "singularGenericItemStringKey", 9)) config.loginPath = readString(); continue;
                                default: readKeyTail("ConfigService", "singular"); continue;
                                }
                            } else continue;
                        case 116: /* t */
                            if (matchLiteral("ConfigService", "state", 2)) {
                                switch (next()) {
                                case 78: /* N */
                                    if (matchLiteral("ConfigService", "stateNonAuthenticated", 6)) {
                                        switch (next()) {
                                        case 83: /* S */
                                            if (matchLiteral("ConfigService", "stateNonAuthenticatedSmartphone", 22)) {
                                                switch (next()) {
                                                case 72: /* H */ if (matchString("ConfigService", "stateNonAuthenticatedSmartphoneHTML", 32)) config.secondaryImageOn = readString(); continue;
                                                case 78: /* N */ if (matchString("ConfigService", "stateNonAuthenticatedSmartphoneNoSubHTML", 32)) config.secondaryImageOff = readString(); continue;
                                                default: readKeyTail("ConfigService", "stateNonAuthenticatedSmartphone"); continue;
                                                }
                                            } else continue;
                                        case 72: /* H */ if (matchString("ConfigService", "stateNonAuthenticatedHTML", 22)) config.nonAuthenticatedHtml = readString(); continue;
                                        case 84: /* T */
                                            if (matchLiteral("ConfigService", "stateNonAuthenticatedTablet", 22)) {
                                                switch (next()) {
                                                case 72: /* H */ if (matchString("ConfigService", "stateNonAuthenticatedTabletHTML", 28)) config.primaryImageOn = readString(); continue;
                                                case 78: /* N */ if (matchString("ConfigService", "stateNonAuthenticatedTabletNoSubHTML", 28)) config.primaryImageOff = readString(); continue;
                                                default: readKeyTail("ConfigService", "stateNonAuthenticatedTablet"); continue;
                                                }
                                            } else continue;
                                        default: readKeyTail("ConfigService", "stateNonAuthenticated"); continue;
                                        }
                                    } else continue;
                                case 65: /* A */
                                    if (matchLiteral("ConfigService", "stateAuthenticatedNon", 6)) {
                                        switch (next()) {
                                        case 69: /* E */
                                            if (matchLiteral("ConfigService", "stateAuthenticatedNonEntitled", 22)) {
                                                switch (next()) {
                                                case 83: /* S */
                                                    if (matchLiteral("ConfigService", "stateAuthenticatedNonEntitledSmartphone", 30)) {
                                                        switch (next()) {
                                                        case 72: /* H */ if (matchString("ConfigService", "stateAuthenticatedNonEntitledSmartphoneHTML", 40)) config.senaryImageOn = readString(); continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "stateAuthenticatedNonEntitledSmartphoneNoSubHTML", 40)) config.senaryImageOff = readString(); continue;
                                                        default: readKeyTail("ConfigService", "stateAuthenticatedNonEntitledSmartphone"); continue;
                                                        }
                                                    } else continue;
                                                case 84: /* T */
                                                    if (matchLiteral("ConfigService", "stateAuthenticatedNonEntitledTablet", 30)) {
                                                        switch (next()) {
                                                        case 72: /* H */ if (matchString("ConfigService", "stateAuthenticatedNonEntitledTabletHTML", 36)) config.quinaryImageOn = readString(); continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "stateAuthenticatedNonEntitledTabletNoSubHTML", 36)) config.quinaryImageOff = readString(); continue;
                                                        default: readKeyTail("ConfigService", "stateAuthenticatedNonEntitledTablet"); continue;
                                                        }
                                                    } else continue;
                                                default: readKeyTail("ConfigService", "stateAuthenticatedNonEntitled"); continue;
                                                }
                                            } else continue;
                                        case 83: /* S */
                                            if (matchLiteral("ConfigService", "stateAuthenticatedNonSubscriber", 22)) {
                                                switch (next()) {
                                                case 83: /* S */
                                                    if (matchLiteral("ConfigService", "stateAuthenticatedNonSubscriberSmartphone", 32)) {
                                                        switch (next()) {
                                                        case 72: /* H */ if (matchString("ConfigService", "stateAuthenticatedNonSubscriberSmartphoneHTML", 42)) config.quaternaryImageOn = readString(); continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "stateAuthenticatedNonSubscriberSmartphoneNoSubHTML", 42)) config.quaternaryImageOff = readString(); continue;
                                                        default: readKeyTail("ConfigService", "stateAuthenticatedNonSubscriberSmartphone"); continue;
                                                        }
                                                    } else continue;
                                                case 84: /* T */
                                                    if (matchLiteral("ConfigService", "stateAuthenticatedNonSubscriberTablet", 32)) {
                                                        switch (next()) {
                                                        case 72: /* H */ if (matchString("ConfigService", "stateAuthenticatedNonSubscriberTabletHTML", 38)) config.tertiaryImageOn = readString(); continue;
                                                        case 78: /* N */ if (matchString("ConfigService", "stateAuthenticatedNonSubscriberTabletNoSubHTML", 38)) config.tertiaryImageOff = readString(); continue;
                                                        default: readKeyTail("ConfigService", "stateAuthenticatedNonSubscriberTablet"); continue;
                                                        }
                                                    } else continue;
                                                default: readKeyTail("ConfigService", "stateAuthenticatedNonSubscriber"); continue;
                                                }
                                            } else continue;
                                        default: readKeyTail("ConfigService", "stateAuthenticatedNon"); continue;
                                        }
                                    } else continue;
                                default: readKeyTail("ConfigService", "state"); continue;
                                }
                            } else continue;
                        case 104: /* h */
                            switch (next()) {
                            case 111: /* o */
                                if (matchLiteral("ConfigService", "show", 3)) {
                                    switch (next()) {
                                    case 65: /* A */ if (matchString("ConfigService", "showAuthorSectionTitleKey", 5)) config.favoriteFormat = readString(); continue;
                                    case 77: /* M */ if (matchString("ConfigService", "showMastheadDrillDownInSubsections", 5)) config.supportsVideo = readBoolean(); continue;
                                    case 85: /* U */ if (matchString("ConfigService", "showUserNamesInLikeString", 5)) config.requiresLogin = readBoolean(); continue;
                                    case 83: /* S */ if (matchString("ConfigService", "showSignIn", 5)) config.canPost = readBoolean(); continue;
                                    default: readKeyTail("ConfigService", "show"); continue;
                                    }
                                } else continue;
                            case 97: /* a */
                                if (matchLiteral("ConfigService", "share", 3)) {
                                    switch (next()) {
                                    case 73: /* I */
                                        switch (next()) {
                                        case 116: /* t */ if (matchString("ConfigService", "shareItemPlaceholderStringKey", 7)) config.searchUrl = readString(); continue;
                                        case 99: /* c */ if (matchString("ConfigService", "shareIconStyle", 7)) config.coverUrl = readString(); continue;
                                        default: readKeyTail("ConfigService", "shareI"); continue;
                                        }
                                    case 80: /* P */ if (matchString("ConfigService", "sharePictureShouldAttributeAuthor", 6)) config.showsBadge = readBoolean(); continue;
                                    case 65: /* A */ if (matchString("ConfigService", "shareActionType", 6)) config.retweetFormat = readString(); continue;
                                    case 66: /* B */ if (matchString("ConfigService", "shareButtonTitleKey", 6)) config.feedUrl = readString(); continue;
                                    default: readKeyTail("ConfigService", "share"); continue;
                                    }
                                } else continue;
                            default: readKeyTail("ConfigService", "sh"); continue;
                            }
                        case 117: /* u */
                            switch (next()) {
                            case 112: /* p */
                                if (matchLiteral("ConfigService", "supports", 3)) {
                                    switch (next()) {
                                    case 67: /* C */ if (matchString("ConfigService", "supportsComposition", 9)) config.allowsRetweets = readBoolean(); continue;
                                    case 70: /* F */ if (matchString("ConfigService", "supportsFollow", 9)) config.allowsReplies = readBoolean(); continue;
                                    case 76: /* L */ if (matchString("ConfigService", "supportsLike", 9)) config.canReply = readBoolean(); continue;
                                    case 80: /* P */ if (matchString("ConfigService", "supportsProfilePopOverShowAuthorSectionAction", 9)) config.allowsDirectMessages = readBoolean(); continue;
                                    case 83: /* S */ if (matchString("ConfigService", "supportsShareTargets", 9)) config.canDelete = readBoolean(); continue;
                                    case 77: /* M */ if (matchString("ConfigService", "supportsMultipleSelectedShareTargets", 9)) config.canRetweet = readBoolean(); continue;
                                    case 85: /* U */
                                        if (matchLiteral("ConfigService", "supportsUn", 9)) {
                                            switch (next()) {
                                            case 114: /* r */ if (matchString("ConfigService", "supportsUnreadCounts", 11)) config.verified = readBoolean(); continue;
                                            case 108: /* l */ if (matchString("ConfigService", "supportsUnlike", 11)) config.canShare = readBoolean(); continue;
                                            default: readKeyTail("ConfigService", "supportsUn"); continue;
                                            }
                                        } else continue;
                                    default: readKeyTail("ConfigService", "supports"); continue;
                                    }
                                } else continue;
                            case 98: /* b */ if (matchString("ConfigService", "subsectionMethodName", 3)) config.accentColor = readString(); continue;
                            default: readKeyTail("ConfigService", "su"); continue;
                            }
                        default: readKeyTail("ConfigService", "s"); continue;
                        }
                    case 116: /* t */
                        switch (next()) {
                        case 114: /* r */ if (matchString("ConfigService", "treatSharesAsComments", 2)) config.isMuted = readBoolean(); continue;
                        case 105: /* i */ if (matchString("ConfigService", "title", 2)) config.titleString = readString(); continue;
                        case 111: /* o */
                            if (matchLiteral("ConfigService", "tocS", 2)) {
                                switch (next()) {
                                case 105: /* i */ if (matchString("ConfigService", "tocSignInTextKey", 5)) config.replyUrl = readString(); continue;
                                case 101: /* e */ if (matchString("ConfigService", "tocServiceTileColor", 5)) config.linkPrefix = readString(); continue;
                                default: readKeyTail("ConfigService", "tocS"); continue;
                                }
                            } else continue;
                        default: readKeyTail("ConfigService", "t"); continue;
                        }
                    case 118: /* v */ if (matchString("ConfigService", "verifiedImageURL", 1)) config.verifiedIconUrl = readString(); continue;
                    default: readKeyTail("ConfigService", ""); continue;
                    }
                case 10: /* \n */
                case 9: /* \t */
                case 13: /* \r */
                case 32: /* space */
                case 44: /* , */
                    next(); continue;
                case 125: /* } */
                    next(); break LOOP;
                default: fail(); continue;
                }
            }
            return config;
        }
        return null;
    }
}
