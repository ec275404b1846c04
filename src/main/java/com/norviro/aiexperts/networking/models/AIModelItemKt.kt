package com.norviro.aiexperts.networking.models
